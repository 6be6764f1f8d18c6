/*
 * Analytics hit part holding network, action and target strings. do__6 merges into another cq,
 * copying only non-empty fields so that empty values never overwrite the target's. toString puts
 * the three fields under those names and passes the map to the inherited do__2.
 */
package com.google.android.gms.c;

import android.text.TextUtils;

import com.google.android.gms.analytics.lpt1;

import java.util.HashMap;
import java.util.Map;

public final class cq extends lpt1 {
    public String do__2;
    public String for_;
    public String if_;

    public String do__3() {
        return this.do__2;
    }

    @Override
    public void do__5(lpt1 other) {
        // The cast throws ClassCastException when other is not a cq.
        do__6((cq) other);
    }

    public void do__6(cq target) {
        if (!TextUtils.isEmpty(this.do__2)) {
            target.do__7(this.do__2);
        }
        if (!TextUtils.isEmpty(this.if_)) {
            // if__2 stores into if_, the action, and for__2 stores into for_, the target.
            target.if__2(this.if_);
        }
        if (!TextUtils.isEmpty(this.for_)) {
            target.for__2(this.for_);
        }
    }

    public void do__7(String str) {
        this.do__2 = str;
    }

    public String for_() {
        return this.for_;
    }

    public void for__2(String str) {
        this.for_ = str;
    }

    public String if_() {
        return this.if_;
    }

    public void if__2(String str) {
        this.if_ = str;
    }

    @Override
    public String toString() {
        Map hashMap = new HashMap();
        hashMap.put("network", this.do__2);
        hashMap.put("action", this.if_);
        hashMap.put("target", this.for_);
        return do__2(hashMap);
    }
}
