// Stand-in for the Mapbox Android SDK (whose renderer can't run here): does only what the app calls.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain view that draws only a background. It holds one MapboxMap, which keeps the camera,
 * markers and polylines it is given; camera changes take effect at once, without animation.
 */
public class MapView extends FrameLayout {
    // The change codes Mapbox passes to OnMapChangedListener, as far as the stand-in sends them.
    static final int REGION_WILL_CHANGE = 0;
    static final int REGION_WILL_CHANGE_ANIMATED = 1;
    static final int REGION_DID_CHANGE = 3;
    static final int REGION_DID_CHANGE_ANIMATED = 4;

    private final MapboxMap mapboxMap;
    private final List<OnMapChangedListener> onMapChangedListeners = new ArrayList<>();
    private boolean destroyed;
    private boolean ready;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xEF, 0xE9, 0xE1));
        mapboxMap = new MapboxMap(this);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onLowMemory() {
    }

    /** After this the map never calls back again, as a destroyed Mapbox map doesn't. */
    public void onDestroy() {
        destroyed = true;
        onMapChangedListeners.clear();
    }

    /**
     * Calls back with the map on the main thread: until the map is ready, posted through this view
     * (so after it is laid out); once it is, at once, as Mapbox does.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        if (destroyed) {
            return;
        }
        if (ready) {
            callback.onMapReady(mapboxMap);
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    ready = true;
                    callback.onMapReady(mapboxMap);
                }
            }
        });
    }

    public void addOnMapChangedListener(OnMapChangedListener listener) {
        onMapChangedListeners.add(listener);
    }

    /** Like Mapbox's map, the view takes the whole gesture (it doesn't pan or zoom, though). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    void onMapChanged(int change) {
        for (OnMapChangedListener listener : new ArrayList<>(onMapChangedListeners)) {
            listener.onMapChanged(change);
        }
    }

    public interface OnMapChangedListener {
        /** change: 0 region will change, 1 same animated, 3 region did change, 4 same animated. */
        void onMapChanged(int change);
    }
}
