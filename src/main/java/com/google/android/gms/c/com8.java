/*
 * Supplies an Activity and accepts an Intent paired with an int.
 */
package com.google.android.gms.c;

import android.app.Activity;
import android.content.Intent;

public interface com8 {
    Activity do__2();

    void do__3(Intent intent, int i);
}
