/*
 * Extends cv with an empty do__7(). if__5() calls native_() and then returns the ck from
 * break_().if__2(), and for__5() formats that ck as width x height.
 */
package com.google.android.gms.c;

public class dn extends cv {
    dn(cx analyticsContext) {
        super(analyticsContext);
    }

    @Override
    protected void do__7() {
    }

    public ck if__5() {
        native_();
        return break_().if__2();
    }

    public String for__5() {
        native_();
        ck screenSize = if__5();
        int width = screenSize.if_();
        // Capacity 23 fits two ints of up to 11 characters each, such as -2147483648, plus the
        // "x".
        return new StringBuilder(23).append(width).append("x").append(screenSize.for_()).toString();
    }
}
