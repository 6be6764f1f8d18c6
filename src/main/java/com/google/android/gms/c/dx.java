/*
 * Static logging helper: each message goes to the dy instance when one exists, otherwise to
 * Android's log if the installed com2 logger's level allows, and is then also passed to that
 * logger. The volatile logger starts as a dl set at class load; do__3 replaces it.
 */
package com.google.android.gms.c;

import android.util.Log;

@Deprecated
public class dx
{
    private static volatile com.google.android.gms.analytics.com2 do__2;
    
    static {
        do__3(new dl());
    }
    
    public static com.google.android.gms.analytics.com2 do__2() {
        return dx.do__2;
    }
    
    public static void do__5(final String s, final Object o) {
        final dy instance = dy.if__5();
        if (instance != null) {
            instance.new__2(s, o);
        }
        else if (do__6(3)) {
            String string;
            if (o == null) {
                string = s;
            }
            else {
                string = s + ":" + String.valueOf(o);
            }
            Log.e(dr.for_.do__12(), string);
        }
        // Read once into a local so the null check and the call use the same logger even if do__3
        // swaps it meanwhile.
        final com.google.android.gms.analytics.com2 logger = dx.do__2;
        if (logger != null) {
            logger.for_(s);
        }
    }
    
    public static void do__4(final String s) {
        final dy instance = dy.if__5();
        if (instance != null) {
            instance.if_(s);
        }
        else if (do__6(0)) {
            Log.v(dr.for_.do__12(), s);
        }
        final com.google.android.gms.analytics.com2 logger = dx.do__2;
        if (logger != null) {
            logger.do__3(s);
        }
    }
    
    public static void if_(final String s) {
        final dy instance = dy.if__5();
        if (instance != null) {
            instance.new_(s);
        }
        else if (do__6(2)) {
            Log.w(dr.for_.do__12(), s);
        }
        final com.google.android.gms.analytics.com2 logger = dx.do__2;
        if (logger != null) {
            logger.if_(s);
        }
    }
    
    // True when the current logger's level is at or below the given level.
    public static boolean do__6(final int n) {
        // A null logger lets nothing through; with logger level 2, levels 2 and 3 pass but 0 does
        // not.
        return do__2() != null && do__2().do__2() <= n;
    }
    
    public static void do__3(final com.google.android.gms.analytics.com2 logger) {
        dx.do__2 = logger;
    }
}
