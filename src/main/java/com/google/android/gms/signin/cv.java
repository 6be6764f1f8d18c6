/*
 * Adds a one-time initialization flag to cu: public_ runs the subclass hook do__7 and then sets
 * the flag, and native_ throws IllegalStateException while the flag is unset.
 */
package com.google.android.gms.signin;

public abstract class cv extends cu {

    private boolean do__3;

    protected cv(cx context) {
        super(context);
    }

    protected abstract void do__7();

    public boolean import_() {
        return do__3;
    }

    protected void native_() {
        if (!import_()) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public void public_() {
        do__7();
        do__3 = true;
    }

}
