/*
 * Holds only the condition, which is null if the answer lacks it.
 */
package com.pribenor.digitalcompass.findgps.free.model;

/**
 * The observation's item.
 */
public class Item {
    private Condition condition;

    public Condition getCondition() {
        return condition;
    }
}
