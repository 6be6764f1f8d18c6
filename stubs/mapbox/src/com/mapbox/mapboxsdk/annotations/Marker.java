// Stand-in for the Mapbox Android SDK (whose renderer can't run here): does only what the app calls.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

/** A point annotation on the map; the map holds this very object until it is removed. */
public class Marker {
    private LatLng position;
    private Icon icon;

    Marker(LatLng position, Icon icon) {
        this.position = position;
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }
}
