/*
 * Broadcast receiver that reacts when an intent's data URI has com.google.android.gms as its
 * scheme-specific part: it runs the supplied callback, then unregisters itself.
 */
package com.google.android.gms.c;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class com5 extends BroadcastReceiver {
    protected Context do__2;
    private final aux if_;

    public abstract static class aux {
        public abstract void do__2();
    }

    public com5(aux callback) {
        this.if_ = callback;
    }

    /**
     * Unregisters from the context stored by do__3 and then clears it, so a second call does
     * nothing.
     */
    public synchronized void do__2() {
        if (this.do__2 != null) {
            this.do__2.unregisterReceiver(this);
        }
        this.do__2 = null;
    }

    public void do__3(Context context) {
        this.do__2 = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri uri = intent.getData();
        boolean equals = "com.google.android.gms".equals(uri != null ? uri.getSchemeSpecificPart() : null);
        if (equals) {
            this.if_.do__2();
            do__2();
        }
    }
}
