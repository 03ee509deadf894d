package com.pribenor.digitalcompass.findgps.free.model;

/**
 * Sunrise and sunset as local clock text.
 */
public class Astronomy {
    private String sunrise;
    private String sunset;

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }
}
