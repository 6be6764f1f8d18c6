/*
 * Hands out one process-wide PackageManagerWrapper, built on first request from that context's
 * application context, or from the context itself when that is null. Contexts passed on later
 * calls are ignored, and the synchronized getWrapper ensures only one wrapper is created.
 */
package com.google.android.gms.signin;

import android.content.Context;

/**
 * Provides Wrapper on top of {@link android.content.pm.PackageManager}
 */
public class PackageManagerWrapperFactory {

    private static PackageManagerWrapperFactory instance = new PackageManagerWrapperFactory();
    private PackageManagerWrapper wrapper = null;

    public static PackageManagerWrapper from(Context context) {
        return instance.getWrapper(context);
    }

    public synchronized PackageManagerWrapper getWrapper(Context context) {
        if (this.wrapper == null) {
            context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.wrapper = new PackageManagerWrapper(context);
        }
        return this.wrapper;
    }
}
