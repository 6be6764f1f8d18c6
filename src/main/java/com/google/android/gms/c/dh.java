/*
 * Picks a compression mode from a setting string; only "GZIP" enables it.
 */
package com.google.android.gms.c;

public enum dh {
    NONE,
    GZIP;

    public static dh do__2(String str) {
        if ("GZIP".equalsIgnoreCase(str)) {
            return GZIP;
        }
        return NONE;
    }
}
