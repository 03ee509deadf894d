package com.pribenor.digitalcompass.findgps.free.model;

/**
 * Humidity in percent, pressure in mb, visibility in miles.
 */
public class Atmosphere {
    private String humidity;
    private String pressure;
    private String visibility;

    public String getHumidity() {
        return humidity;
    }

    public String getPressure() {
        return pressure;
    }

    public String getVisibility() {
        return visibility;
    }
}
