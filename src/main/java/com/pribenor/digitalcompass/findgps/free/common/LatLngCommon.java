package com.pribenor.digitalcompass.findgps.free.common;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

/**
 * Place names for points and points for names, through the device's geocoder. A look-up that
 * fails or finds nothing gives "" for a name and null for a point.
 */
public class LatLngCommon {
    private final Geocoder geocoder;

    public LatLngCommon(Context context) {
        geocoder = new Geocoder(context);
    }

    /** The city of the point. */
    public String getLocationName(LatLng latLng) {
        Address address = getAddress(latLng);
        return address == null || address.getLocality() == null ? "" : address.getLocality();
    }

    /** The point's full address line, for titles. */
    public String getLocationName2(LatLng latLng) {
        Address address = getAddress(latLng);
        return address == null || address.getAddressLine(0) == null ? "" : address.getAddressLine(0);
    }

    public LatLng getLocationForname(String name) {
        try {
            List<Address> addresses = geocoder.getFromLocationName(name, 1);
            if (addresses != null && !addresses.isEmpty())
                return new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
        } catch (IOException e) {
        }
        return null;
    }

    private Address getAddress(LatLng latLng) {
        try {
            List<Address> addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (addresses != null && !addresses.isEmpty())
                return addresses.get(0);
        } catch (IOException e) {
        }
        return null;
    }
}
