package com.pribenor.digitalcompass.findgps.free.model;

/**
 * The place of a weather channel; the screen needs only that it is there.
 */
public class Location {
}
