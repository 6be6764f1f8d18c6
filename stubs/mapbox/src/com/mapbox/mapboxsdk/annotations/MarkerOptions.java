// Stand-in for the Mapbox Android SDK (whose renderer can't run here): does only what the app calls.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public final class MarkerOptions {
    private LatLng position;
    private Icon icon;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(Icon icon) {
        this.icon = icon;
        return this;
    }

    /** A new marker with these options (MapboxMap.addMarker uses it, as in Mapbox). */
    public Marker getMarker() {
        if (position == null) {
            throw new IllegalStateException("Failed to create Marker: no position");
        }
        return new Marker(position, icon);
    }
}
