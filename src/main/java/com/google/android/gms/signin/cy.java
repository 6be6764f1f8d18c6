/*
 * Factory built from any Context that keeps only that context's application context. Each builder
 * method takes a cx and, apart from case_ and do__3, returns a new component from a fresh
 * constructor call, so whether instances are shared is left to the caller.
 */
package com.google.android.gms.signin;

import android.content.Context;

public class cy {

    private final Context do__2;
    private final Context if_;

    public cy(Context context) {
        com.google.android.gms.common.internal.nul.do__3(context);
        // The Context passed in is used only to reach its application context and is not stored
        // itself.
        Context applicationContext = context.getApplicationContext();
        com.google.android.gms.common.internal.nul.do__4(applicationContext, "Application context can't be null");
        this.do__2 = applicationContext;
        // Both fields hold the same object, so do__2() and if_() return the same context.
        this.if_ = this.do__2;
    }

    public da break_(cx context) {
        return new da(context);
    }

    protected dk byte_(cx context) {
        return new dk(context);
    }

    protected com.google.android.gms.common.util.nul case_(cx context) {
        // Ignores the cx argument and returns whatever the static com1.int_() supplies.
        return com.google.android.gms.common.util.com1.int_();
    }

    public do_ catch_(cx context) {
        return new do_(context);
    }

    protected com.google.android.gms.analytics.prn char_(cx context) {
        return new com.google.android.gms.analytics.prn(context);
    }

    public eb class_(cx context) {
        return new eb(context);
    }

    public Context do__2() {
        return this.do__2;
    }

    protected com.google.android.gms.analytics.lpt3 do__3(Context context) {
        // Unlike the other builders, takes a Context rather than a cx and delegates to lpt3.do__2.
        return com.google.android.gms.analytics.lpt3.do__2(context);
    }

    protected dn do__4(cx context) {
        return new dn(context);
    }

    dd else_(cx context) {
        // dd, like ct in long_, also receives this factory.
        return new dd(context, this);
    }

    protected cs for_(cx context) {
        return new cs(context);
    }

    dz goto_(cx context) {
        return new dz(context);
    }

    public Context if_() {
        return this.if_;
    }

    protected dc if__2(cx context) {
        return new dc(context);
    }

    protected df int_(cx context) {
        return new df(context);
    }

    protected ct long_(cx context) {
        return new ct(context, this);
    }

    protected eg new_(cx context) {
        return new eg(context);
    }

    public db this_(cx context) {
        return new db(context);
    }

    protected dy try_(cx context) {
        return new dy(context);
    }

    public ea void_(cx context) {
        return new ea(context);
    }

}
