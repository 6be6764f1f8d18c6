// Stand-in for the Mapbox Android SDK (whose renderer can't run here): does only what the app calls.
package com.mapbox.mapboxsdk.maps;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of one MapView: its camera (starting at 0,0, zoom 0), markers and polylines. Camera
 * updates apply at once, clamped to the zoom range and to Web Mercator's latitudes, and are
 * reported to the view's OnMapChangedListeners as "will change" then "did change".
 */
public final class MapboxMap {
    private static final double MIN_ZOOM = 0;
    private static final double MAX_ZOOM = 20;
    private static final double MAX_LATITUDE = 85.05112878;
    private static final int DEFAULT_EASE_DURATION_MS = 300;

    private final MapView mapView;
    private final Projection projection;
    private final UiSettings uiSettings;
    private CameraPosition cameraPosition =
            new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(0).build();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();

    MapboxMap(MapView mapView) {
        this.mapView = mapView;
        this.projection = new Projection(mapView, this);
        this.uiSettings = new UiSettings(mapView);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Projection getProjection() {
        return projection;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public double getMinZoom() {
        return MIN_ZOOM;
    }

    public double getMaxZoom() {
        return MAX_ZOOM;
    }

    public void moveCamera(CameraUpdate update) {
        applyCamera(update, MapView.REGION_WILL_CHANGE, MapView.REGION_DID_CHANGE);
    }

    public void easeCamera(CameraUpdate update) {
        easeCamera(update, DEFAULT_EASE_DURATION_MS);
    }

    /** Takes effect at once; durationMs is not waited for. */
    public void easeCamera(CameraUpdate update, int durationMs) {
        applyCamera(update, MapView.REGION_WILL_CHANGE_ANIMATED, MapView.REGION_DID_CHANGE_ANIMATED);
    }

    /** Takes effect at once; durationMs is not waited for. */
    public void animateCamera(CameraUpdate update, int durationMs) {
        applyCamera(update, MapView.REGION_WILL_CHANGE_ANIMATED, MapView.REGION_DID_CHANGE_ANIMATED);
    }

    private void applyCamera(CameraUpdate update, int willChange, int didChange) {
        CameraPosition wanted = update.getCameraPosition(this);
        if (wanted == null) {
            return;
        }
        LatLng target = wanted.target != null ? wanted.target : cameraPosition.target;
        double latitude = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, target.getLatitude()));
        if (latitude != target.getLatitude()) {
            target = new LatLng(latitude, target.getLongitude());
        }
        double zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, wanted.zoom));
        mapView.onMapChanged(willChange);
        cameraPosition = new CameraPosition.Builder().target(target).zoom(zoom).build();
        mapView.onMapChanged(didChange);
    }

    public Marker addMarker(MarkerOptions markerOptions) {
        Marker marker = markerOptions.getMarker();
        markers.add(marker);
        return marker;
    }

    public List<Marker> addMarkers(List<MarkerOptions> markerOptionsList) {
        List<Marker> added = new ArrayList<>();
        for (MarkerOptions markerOptions : markerOptionsList) {
            added.add(addMarker(markerOptions));
        }
        return added;
    }

    /** The markers on the map, as Mapbox's getMarkers gives them. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public void removeMarker(Marker marker) {
        markers.remove(marker);
    }

    public Polyline addPolyline(PolylineOptions polylineOptions) {
        Polyline polyline = polylineOptions.getPolyline();
        polylines.add(polyline);
        return polyline;
    }

    public void removePolyline(Polyline polyline) {
        polylines.remove(polyline);
    }

    public void removeAnnotations(List<Marker> annotations) {
        markers.removeAll(annotations);
    }

    /** Removes every marker and polyline. */
    public void removeAnnotations() {
        markers.clear();
        polylines.clear();
    }
}
