package com.pribenor.digitalcompass.findgps.free.utils;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Settings, coordinate texts and small helpers shared by the screens.
 */
public class PublicMethod {
    private static final String SETTINGS = "settings";

    /** The stored value, or "" when the key was never saved. */
    public static String getSetting(Context context, String key) {
        return context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void saveSettings(Context context, String key, String value) {
        context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** Degrees, minutes and seconds: 21.0285, 105.8542 gives 21°01'42.6"N and 105°51'15.1"E. */
    public static String[] getFormattedLocationInDegree(double latitude, double longitude) {
        return new String[]{toDegreeMinuteSecond(latitude, "N", "S"), toDegreeMinuteSecond(longitude, "E", "W")};
    }

    /** Degrees and decimal minutes: 21.0285, 105.8542 gives 21°01.710'N and 105°51.252'E. */
    public static String[] getFormattedLocationInDegree1(double latitude, double longitude) {
        return new String[]{toDegreeMinute(latitude, "N", "S"), toDegreeMinute(longitude, "E", "W")};
    }

    private static String toDegreeMinuteSecond(double value, String positive, String negative) {
        // Counted in tenths of a second, so rounding carries into minutes and degrees.
        long tenths = Math.round(Math.abs(value) * 36000);
        return String.format(Locale.US, "%d°%02d'%04.1f\"%s", tenths / 36000, tenths % 36000 / 600,
                tenths % 600 / 10.0, value < 0 ? negative : positive);
    }

    private static String toDegreeMinute(double value, String positive, String negative) {
        long thousandths = Math.round(Math.abs(value) * 60000);
        return String.format(Locale.US, "%d°%06.3f'%s", thousandths / 60000, thousandths % 60000 / 1000.0,
                value < 0 ? negative : positive);
    }

    /** The value followed by its unit, the unit in smaller type. */
    public static SpannableString getSpannableString(String value, String unit) {
        SpannableString text = new SpannableString(value + " " + unit);
        text.setSpan(new RelativeSizeSpan(0.8f), value.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public static void hideSoftKeyboard(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Decodes the encoded polyline format: each coordinate is the difference from the previous one
     * in 1e-5 degrees, zigzag-signed and written in 5-bit groups offset by 63.
     */
    public static List<LatLng> decodePolyLine(String encoded) {
        List<LatLng> points = new ArrayList<>();
        int index = 0;
        int lat = 0;
        int lng = 0;
        while (index < encoded.length()) {
            int[] delta = new int[2];
            for (int i = 0; i < 2; i++) {
                int shift = 0;
                int result = 0;
                int b;
                do {
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                delta[i] = (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            }
            lat += delta[0];
            lng += delta[1];
            points.add(new LatLng(lat / 1e5, lng / 1e5));
        }
        return points;
    }
}
