/*
 * Timing hit part with a variable name, a time in milliseconds, a category and a label. do__7
 * copies non-empty strings and a non-zero time into the target, so unset fields leave the target's
 * values alone. toString puts the four fields under their names and passes the map to the
 * inherited do__2.
 */
package com.google.android.gms.c;

import android.text.TextUtils;

import com.google.android.gms.analytics.lpt1;

import java.util.HashMap;
import java.util.Map;

public final class cr extends lpt1 {
    public String do__2;
    public String for_;
    public long if_;
    public String int_;

    public String do__3() {
        return this.do__2;
    }

    public void do__6(long j) {
        this.if_ = j;
    }

    @Override
    public void do__5(lpt1 other) {
        // The cast throws ClassCastException when other is not a cq.
        do__7((cr) other);
    }

    public void do__7(cr target) {
        if (!TextUtils.isEmpty(this.do__2)) {
            target.do__8(this.do__2);
        }
        // Zero counts as unset, so a time of 0 is never copied, but a negative time is.
        if (this.if_ != 0) {
            target.do__6(this.if_);
        }
        if (!TextUtils.isEmpty(this.for_)) {
            // Setters cross names: if__2 writes for_ (category) and for__2 writes int_ (label).
            target.if__2(this.for_);
        }
        if (!TextUtils.isEmpty(this.int_)) {
            target.for__2(this.int_);
        }
    }

    public void do__8(String str) {
        this.do__2 = str;
    }

    public String for_() {
        return this.for_;
    }

    public void for__2(String str) {
        this.int_ = str;
    }

    public long if_() {
        return this.if_;
    }

    public void if__2(String str) {
        this.for_ = str;
    }

    public String int_() {
        return this.int_;
    }

    @Override
    public String toString() {
        Map hashMap = new HashMap();
        hashMap.put("variableName", this.do__2);
        hashMap.put("timeInMillis", this.if_);
        hashMap.put("category", this.for_);
        hashMap.put("label", this.int_);
        return do__2(hashMap);
    }
}
