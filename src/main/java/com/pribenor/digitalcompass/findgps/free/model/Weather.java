package com.pribenor.digitalcompass.findgps.free.model;

/**
 * The weather service's answer: {"query": ...}.
 */
public class Weather {
    private Query query;

    public Query getQuery() {
        return query;
    }
}
