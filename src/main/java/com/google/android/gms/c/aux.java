/*
 * Gathers ConnectionResult values per ei key and counts pending ones down in for_. When the count
 * reaches zero, if_ gets either a com5 built from the whole map, if any result failed, or null.
 * int_ stays true after one failure.
 */
package com.google.android.gms.c;

import java.util.Set;

public final class aux {
    private com.google.android.gms.e.con<Void> if_;
    private boolean int_;
    private int for_;
    private android.support.v4.util.ArrayMap<ei<?>, com.google.android.gms.common.ConnectionResult> do__2;

    /**
     * Returns the map's own key set, so it reflects later puts.
     */
    public Set<ei<?>> do__2() {
        return this.do__2.keySet();
    }

    // Stores one result; once none are pending, completes with an error if any result failed.
    public void do__3(ei<?> key, com.google.android.gms.common.ConnectionResult result) {
        this.do__2.put(key, result);
        // A repeated key replaces the stored result but still decrements, so the countdown counts
        // calls, not distinct keys.
        this.for_--;
        if (!result.isSuccess()) {
            this.int_ = true;
        }
        if (this.for_ == 0) {
            if (this.int_) {
                this.if_.do__2(new com.google.android.gms.common.api.com5(this.do__2));
            } else {
                this.if_.do__3(null);
            }
        }
    }
}
