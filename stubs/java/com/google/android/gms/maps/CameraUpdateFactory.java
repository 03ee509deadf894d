// Stand-in for the map library's CameraUpdateFactory. Zoom stays within the library's 2 to 21.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(from -> new CameraPosition(latLng, clamp(zoom)));
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(from -> new CameraPosition(from.target, clamp(from.zoom + 1)));
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(from -> new CameraPosition(from.target, clamp(from.zoom - 1)));
    }

    /**
     * This stub clamps to fixed bounds of 2 to 21, while the library uses the map's own limits,
     * which vary by place and map type.
     */
    private static float clamp(float zoom) {
        return Math.max(2, Math.min(21, zoom));
    }
}
