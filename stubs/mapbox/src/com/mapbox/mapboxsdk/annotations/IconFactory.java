// Stand-in for the Mapbox Android SDK (whose renderer can't run here): does only what the app calls.
package com.mapbox.mapboxsdk.annotations;

import android.content.Context;

/** Makes marker icons from the app's drawables; one instance per application, as in Mapbox. */
public final class IconFactory {
    private static IconFactory instance;

    private final Context context;

    private IconFactory(Context context) {
        this.context = context;
    }

    public static synchronized IconFactory getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new IconFactory(application);
        }
        return instance;
    }

    /** Loads the drawable as Mapbox does, so a missing resource throws Resources.NotFoundException. */
    public Icon fromResource(int resourceId) {
        return new Icon(context.getResources().getDrawable(resourceId, context.getTheme()));
    }
}
