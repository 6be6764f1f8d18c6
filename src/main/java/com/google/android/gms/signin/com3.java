/*
 * Forwards its two nul callbacks unchanged to the matching methods of a held com4 instance.
 */
package com.google.android.gms.signin;

public class com3 extends nul {
    private com4 new__2;

    @Override
    protected void do__3() {
        this.new__2.do__8();
    }

    @Override
    protected void do__2(com.google.android.gms.common.ConnectionResult connectionResult, int i) {
        this.new__2.if_(connectionResult, i);
    }
}
