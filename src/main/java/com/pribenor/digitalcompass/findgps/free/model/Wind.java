package com.pribenor.digitalcompass.findgps.free.model;

/**
 * Wind speed in mph and direction in degrees.
 */
public class Wind {
    private String speed;
    private String direction;

    public String getSpeed() {
        return speed;
    }

    public String getDirection() {
        return direction;
    }
}
