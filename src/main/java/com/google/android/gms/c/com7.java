/*
 * Returns the Activity supplied by the com8 held in int_.
 */
package com.google.android.gms.c;

import android.app.Activity;

public class com7 {
    protected com8 int_;

    public Activity for_() {
        return this.int_.do__2();
    }
}
