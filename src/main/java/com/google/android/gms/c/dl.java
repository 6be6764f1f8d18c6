/*
 * Implements com2 with three string methods that ignore their input. do__2() returns the value 2,
 * set in the constructor and never changed.
 */
package com.google.android.gms.c;

class dl implements com.google.android.gms.analytics.com2 {
    private int do__2;

    public dl() {
        this.do__2 = 2;
    }

    @Override
    public void if_(String str) {
    }

    @Override
    public void do__3(String str) {
    }

    @Override
    public void for_(String str) {
    }

    @Override
    public int do__2() {
        return this.do__2;
    }
}
