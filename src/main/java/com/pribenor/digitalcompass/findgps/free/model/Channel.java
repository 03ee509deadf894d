/*
 * Holds one channel of the weather answer. The fields have no defaults, so any part missing from
 * the answer stays null. The getters return it as it is, so callers must check before reaching
 * into item, wind, atmosphere or astronomy.
 */
package com.pribenor.digitalcompass.findgps.free.model;

/**
 * One place's weather: the observation and when it was built.
 */
public class Channel {
    private Item item;
    private Location location;
    private Wind wind;
    private Atmosphere atmosphere;
    private Astronomy astronomy;
    private String lastBuildDate;

    public Item getItem() {
        return item;
    }

    public Location getLocation() {
        return location;
    }

    public Wind getWind() {
        return wind;
    }

    public Atmosphere getAtmosphere() {
        return atmosphere;
    }

    public Astronomy getAstronomy() {
        return astronomy;
    }

    public String getLastBuildDate() {
        return lastBuildDate;
    }
}
