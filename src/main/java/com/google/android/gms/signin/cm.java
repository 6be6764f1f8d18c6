/*
 * Holds one event hit's category, action, label and numeric value, renders them as a keyed map
 * string, and merges its set values into another event hit.
 */
package com.google.android.gms.signin;

import android.text.TextUtils;

import java.util.HashMap;

public final class cm extends com.google.android.gms.analytics.lpt1 {
    private String do__2;
    private String for_;
    private String if_;
    private long int_;

    public String do__3() {
        return this.do__2;
    }

    public void do__8(String category) {
        this.do__2 = category;
    }

    public String for_() {
        return this.for_;
    }

    public void for__2(String label) {
        this.for_ = label;
    }

    public String if_() {
        return this.if_;
    }

    public void if__2(String action) {
        this.if_ = action;
    }

    public void do__6(long value) {
        this.int_ = value;
    }

    public long int_() {
        return this.int_;
    }

    @Override
    public String toString() {
        // The map's keys name the fields, and the inherited do__2(Map) formats it, so unset text
        // shows as null and an unset value as 0.
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("category", do__2);
        hashMap.put("action", if_);
        hashMap.put("label", for_);
        hashMap.put("value", int_);
        return do__2(hashMap);
    }

    @Override
    public void do__5(com.google.android.gms.analytics.lpt1 other) {
        // The cast is unchecked, so any other lpt1 subtype throws ClassCastException.
        do__7((cm) other);
    }

    // Copies every non-empty value of this hit into the given one.
    public void do__7(cm event2) {
        if (!TextUtils.isEmpty(do__2)) {
            event2.do__8(do__2);
        }
        if (!TextUtils.isEmpty(if_)) {
            event2.if__2(if_);
        }
        if (!TextUtils.isEmpty(for_)) {
            event2.for__2(for_);
        }
        // Zero counts as unset, so a target holding 5 keeps 5 when this value is 0.
        if (int_ != 0L) {
            event2.do__6(int_);
        }
    }
}
