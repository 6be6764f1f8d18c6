/*
 * Keeps the markers and the route line drawn on one Mapbox map, and moves its camera. Every public
 * method defers its work through getMapAsync, so a change applies once the map is ready, and the
 * marker fields are read and written inside those callbacks. setManPosition and setTaxiPosition
 * move, create or remove a single marker, showTaxiMarkers replaces a batch, addFinishMarker
 * appends one marker, and showRoute replaces the polyline. fitCameraToAll then frames whatever of
 * these exists, falling back to the district bounds from the session config.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.helpers.MapUtils;
import lime.taxi.key.lib.service.Session;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;

public class MapOverlays {
    private final IconFactory iconFactory;
    private final MapView mapView;

    /**
     * Padding in dp (left, top, right, bottom) around fitted bounds. getPaddingPixels scales it by
     * screen density.
     */
    public static final RectF padding = new RectF(30, 45, 30, 8);

    /**
     * These fields hold what is currently on the map, so later calls can move or remove it and
     * fitCameraToAll can gather its positions.
     */
    protected Marker manMarker;
    protected List<Marker> finishMarkers = new ArrayList<>();
    protected Polyline route;
    protected List<Marker> taxiMarkers = new ArrayList<>();
    protected Marker taxiMarker;

    private Icon manIcon;
    private Icon finishIcon;
    private Icon taxiIcon;

    public MapOverlays(MapView mapView) {
        this.mapView = mapView;

        iconFactory = IconFactory.getInstance(this.mapView.getContext());
    }

    /**
     * Each icon is made from its drawable on first use and then cached. All three getters share
     * the IconFactory taken from the map view's context.
     */
    Icon getManIcon() {
        if (manIcon == null) {
            manIcon = iconFactory.fromResource(R.drawable.map_man);
        }
        return manIcon;
    }

    Icon getFinishIcon() {
        if (finishIcon == null) {
            finishIcon = iconFactory.fromResource(R.drawable.map_finish);
        }
        return finishIcon;
    }

    Icon getTaxiIcon() {
        if (taxiIcon == null) {
            taxiIcon = iconFactory.fromResource(R.drawable.map_taxi);
        }
        return taxiIcon;
    }

    /**
     * Returns the marker to keep. When both old and position are non-null, old is moved and given
     * the icon. When position is null, old is removed and null is returned. When old is null and
     * position is not, a new marker is added. When both are null, the result is null. Callers
     * store the result back into their field.
     */
    private Marker updateMarker(final MapboxMap mapboxMap, Marker old, final LatLng position, final Icon icon) {
        if (old != null) {
            if (position != null) {
                old.setPosition(position);
                old.setIcon(icon);
            } else {
                mapboxMap.removeMarker(old);
                old = null;
            }
        } else if (position != null) {
            MarkerOptions markerOptions = new MarkerOptions().position(position).icon(icon);
            old = mapboxMap.addMarker(markerOptions);
        }

        return old;
    }

    /**
     * A null position removes the man marker.
     */
    public void setManPosition(final LatLng position) {
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                manMarker = updateMarker(mapboxMap, manMarker, position, getManIcon());
            }
        });
    }

    public void addFinishMarker(final LatLng position) {
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                // Passing null as old always adds a new marker, so each call appends one more
                // finish marker.
                finishMarkers.add(updateMarker(mapboxMap, null, position, getFinishIcon()));
            }
        });
    }

    public void setTaxiPosition(final LatLng position) {
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                taxiMarker = updateMarker(mapboxMap, taxiMarker, position, getTaxiIcon());
            }
        });
    }

    public void showTaxiMarkers(final List<LatLng> positions) {
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                // The previous batch is removed from the map before the list is cleared, so
                // markers from earlier calls do not linger. A null list only clears them.
                mapboxMap.removeAnnotations(taxiMarkers);
                taxiMarkers.clear();
                if (positions != null) {
                    List<MarkerOptions> markerOptionsList = new ArrayList<>();
                    for (LatLng coordinate : positions) {
                        markerOptionsList.add(new MarkerOptions().position(coordinate).icon(getTaxiIcon()));
                    }
                    // The markers returned by addMarkers are kept so that the next call can remove
                    // them.
                    taxiMarkers.addAll(mapboxMap.addMarkers(markerOptionsList));
                }
            }
        });
    }

    public void showRoute(final List<LatLng> points) {
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                // The old line is removed first, so a null or empty list simply clears the route.
                if (route != null) {
                    mapboxMap.removePolyline(route);
                    route = null;
                }

                if (points != null && !points.isEmpty()) {
                    // This local variable shadows the route field, which is why the field is
                    // assigned through MapOverlays.this.route.
                    PolylineOptions route = new PolylineOptions()
                            .addAll(points)
                            .width(5)
                            .color(mapView.getResources().getColor(R.color.theme_map_path));

                    MapOverlays.this.route = mapboxMap.addPolyline(route);
                }
            }
        });
    }

    public void centerOnDistrict() {
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                final LatLngBounds districtBounds = getDistrictBounds();
                // Uses a padding of 0, unlike the density-scaled padding used when fitting
                // markers.
                CameraUpdate cameraUpdate = MapUtils.boundsUpdate(districtBounds, 0);
                mapboxMap.moveCamera(cameraUpdate);
            }
        });
    }

    public void fitCameraToAll() {
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                // Gathers every shown point: the taxi, the man, the taxi batch, the finish markers
                // and all route points.
                final List<LatLng> positions = new ArrayList<>();

                if (taxiMarker != null) {
                    positions.add(taxiMarker.getPosition());
                }

                if (manMarker != null) {
                    positions.add(manMarker.getPosition());
                }

                for (Marker marker : taxiMarkers) {
                    positions.add(marker.getPosition());
                }

                for (Marker marker : finishMarkers) {
                    positions.add(marker.getPosition());
                }

                if (route != null) {
                    positions.addAll(route.getPoints());
                }

                CameraUpdate cameraUpdate;

                // With no points the camera falls back to the district. One point cannot form a
                // bounds area, so the camera centers on it at zoom 15.5. Two or more points are
                // fitted with padding.
                if (positions.isEmpty()) {
                    final LatLngBounds districtBounds = getDistrictBounds();
                    cameraUpdate = MapUtils.boundsUpdate(districtBounds, 0);
                } else if (positions.size() == 1) {
                    cameraUpdate = CameraUpdateFactory.newLatLngZoom(positions.get(0), 15.5F);
                } else {
                    final LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                    for (LatLng position : positions) {
                        boundsBuilder.include(position);
                    }

                    cameraUpdate = MapUtils.boundsUpdateRect(boundsBuilder.build(), getPaddingPixels());
                }

                mapboxMap.moveCamera(cameraUpdate);
            }
        });
    }

    /**
     * Example: with density 2 the dp padding (30, 45, 30, 8) becomes (60, 90, 60, 16) pixels.
     */
    private RectF getPaddingPixels() {

        final Context context = mapView.getContext();
        final Resources resources = context.getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();

        final float density = metrics.density;

        return new RectF(padding.left * density, padding.top * density, padding.right * density, padding.bottom * density);
    }

    /**
     * Builds bounds from the south-west and north-east district corners in the current session
     * config. It is static and does not need a map.
     */
    public static LatLngBounds getDistrictBounds() {
        final DistrictInfo districtInfo = Session.getInstance().getSettings().getCurrentConfig().getDistrictInfo();

        final LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        boundsBuilder.include(new LatLng(districtInfo.getBound_latsw(), districtInfo.getBound_lonsw()));
        boundsBuilder.include(new LatLng(districtInfo.getBound_latne(), districtInfo.getBound_lonne()));
        return boundsBuilder.build();
    }
}
