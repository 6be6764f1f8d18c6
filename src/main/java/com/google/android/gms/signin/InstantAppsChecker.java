/*
 * Detects an Instant Apps runtime by trying to load its supervisor class through the given
 * context's class loader, caching the answer together with the application context it was computed
 * for.
 */
package com.google.android.gms.signin;

import android.content.Context;

/**
 * Utility class to check for existence of Instant Apps runtime.
 */
public class InstantAppsChecker {
    private static Context cachedContext;
    private static Boolean cachedResult;

    public static synchronized boolean isInstantApp(Context context) {
        boolean booleanValue;
        Context applicationContext = context.getApplicationContext();
        if (cachedContext == null ||
                cachedResult == null ||
                cachedContext != applicationContext) {

            // If loading fails with anything other than ClassNotFoundException, the cached result
            // stays cleared, so a later call probes again.
            cachedResult = null;

            try {
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                cachedResult = true;
            } catch (ClassNotFoundException e) {
                cachedResult = false;
            }

            cachedContext = applicationContext;
            booleanValue = (boolean) cachedResult;
        } else {
            booleanValue = (boolean) cachedResult;
        }
        return booleanValue;
    }
}
