package com.pribenor.digitalcompass.findgps.free.model;

/**
 * The current condition: temp in Fahrenheit and its text, such as "Rain".
 */
public class Condition {
    private String temp;
    private String text;

    public String getTemp() {
        return temp;
    }

    public String getText() {
        return text;
    }
}
