// Stand-in for the Mapbox Android SDK (whose renderer can't run here): does only what the app calls.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Web Mercator between LatLng and the view's pixels, as Mapbox does it: the world is 512 dp
 * (512 * density px) wide at zoom 0 and doubles with each zoom level, and the camera target sits
 * at the view's centre.
 */
public class Projection {
    private static final double TILE_SIZE_DP = 512;
    private static final double EARTH_RADIUS_M = 6378137;
    private static final double MAX_LATITUDE = 85.05112878;

    private final MapView mapView;
    private final MapboxMap mapboxMap;

    Projection(MapView mapView, MapboxMap mapboxMap) {
        this.mapView = mapView;
        this.mapboxMap = mapboxMap;
    }

    public PointF toScreenLocation(LatLng location) {
        CameraPosition camera = mapboxMap.getCameraPosition();
        double worldSize = worldSize(camera.zoom);
        double x = (mercatorX(location.getLongitude()) - mercatorX(camera.target.getLongitude())) * worldSize
                + mapView.getWidth() / 2.0;
        double y = (mercatorY(location.getLatitude()) - mercatorY(camera.target.getLatitude())) * worldSize
                + mapView.getHeight() / 2.0;
        return new PointF((float) x, (float) y);
    }

    public LatLng fromScreenLocation(PointF point) {
        CameraPosition camera = mapboxMap.getCameraPosition();
        double worldSize = worldSize(camera.zoom);
        double x = mercatorX(camera.target.getLongitude()) + (point.x - mapView.getWidth() / 2.0) / worldSize;
        double y = mercatorY(camera.target.getLatitude()) + (point.y - mapView.getHeight() / 2.0) / worldSize;
        double longitude = x * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(latitude, longitude);
    }

    /** The zoom at which what now spans n pixels spans n * scale pixels. */
    public float calculateZoom(float scale) {
        return (float) (mapboxMap.getCameraPosition().zoom + Math.log(scale) / Math.log(2));
    }

    /** Metres on the ground per screen pixel at this latitude and the current zoom. */
    public double getMetersPerPixelAtLatitude(double latitude) {
        return Math.cos(Math.toRadians(latitude)) * 2 * Math.PI * EARTH_RADIUS_M
                / worldSize(mapboxMap.getCameraPosition().zoom);
    }

    private double worldSize(double zoom) {
        return TILE_SIZE_DP * mapView.getResources().getDisplayMetrics().density * Math.pow(2, zoom);
    }

    /** 0 at longitude -180, 1 at +180. */
    private static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** 0 at the north edge of the Mercator world, 1 at the south edge. */
    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
