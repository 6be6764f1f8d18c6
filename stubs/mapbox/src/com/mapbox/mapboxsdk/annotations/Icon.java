// Stand-in for the Mapbox Android SDK (whose renderer can't run here): does only what the app calls.
package com.mapbox.mapboxsdk.annotations;

import android.graphics.drawable.Drawable;

/** A marker image; the stand-in keeps the drawable and draws nothing. */
public class Icon {
    private final Drawable drawable;

    Icon(Drawable drawable) {
        this.drawable = drawable;
    }
}
