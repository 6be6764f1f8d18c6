/*
 * Callback interface that takes a Throwable through its single method do__2.
 */
package com.google.android.gms.c;

public interface dp {
    void do__2(Throwable th);
}
