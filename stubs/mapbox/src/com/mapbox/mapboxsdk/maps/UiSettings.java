// Stand-in for the Mapbox Android SDK (whose renderer can't run here): does only what the app calls.
package com.mapbox.mapboxsdk.maps;

/** The map view's size and the Mapbox logo's margins (kept, though the stand-in draws no logo). */
public final class UiSettings {
    private final MapView mapView;
    private final int[] logoMargins = new int[4];

    UiSettings(MapView mapView) {
        this.mapView = mapView;
        // Mapbox places its logo 4 dp from the edges by default.
        int fourDp = Math.round(4 * mapView.getResources().getDisplayMetrics().density);
        setLogoMargins(fourDp, fourDp, fourDp, fourDp);
    }

    public float getWidth() {
        return mapView.getWidth();
    }

    public float getHeight() {
        return mapView.getHeight();
    }

    public void setLogoMargins(int left, int top, int right, int bottom) {
        logoMargins[0] = left;
        logoMargins[1] = top;
        logoMargins[2] = right;
        logoMargins[3] = bottom;
    }

    public int getLogoMarginLeft() {
        return logoMargins[0];
    }

    public int getLogoMarginTop() {
        return logoMargins[1];
    }

    public int getLogoMarginRight() {
        return logoMargins[2];
    }

    public int getLogoMarginBottom() {
        return logoMargins[3];
    }
}
