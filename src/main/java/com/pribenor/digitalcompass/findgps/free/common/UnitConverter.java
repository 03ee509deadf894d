package com.pribenor.digitalcompass.findgps.free.common;

/**
 * Unit conversions for the compass panel and the weather screen.
 */
public class UnitConverter {
    private static final double KM_PER_MILE = 1.609344;

    /** Millibars to inches of mercury, the "in" that the screens show. */
    public static double millibarsToPoundsPerInch(double millibars) {
        return millibars * 0.0295299830714;
    }

    public static double mpsToKmh(float metresPerSecond) {
        return metresPerSecond * 3.6;
    }

    public static double mpsToMph(float metresPerSecond) {
        return metresPerSecond * 3600 / (KM_PER_MILE * 1000);
    }

    public static double meterToFeet(double metres) {
        return metres / 0.3048;
    }

    /** Whole degrees, truncated toward zero as the weather screen does: 75 gives 23, 20 gives -6. */
    public static int fahrenheitToCelcius(int fahrenheit) {
        return (int) ((fahrenheit - 32) / 1.8);
    }

    public static double mphToKmh(double milesPerHour) {
        return milesPerHour * KM_PER_MILE;
    }

    public static double milTokm(float miles) {
        return miles * KM_PER_MILE;
    }
}
