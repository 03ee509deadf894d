package com.pribenor.digitalcompass.findgps.free.utils;

/**
 * Setting keys and the values of the unit setting.
 */
public class Config {
    public static final String UNIT_MEASURE = "unit measure";
    public static final String METRIC = "metric";
    public static final String IMPERIAL = "imperial";
}
