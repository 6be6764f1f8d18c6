/*
 * Holds an exception hit's description and fatal flag, renders them as a keyed map string, and
 * merges set values into another exception hit.
 */
package com.google.android.gms.signin;

import android.text.TextUtils;

import java.util.HashMap;

public final class cn extends com.google.android.gms.analytics.lpt1 {
    public String do__2;
    public boolean if_;

    public String do__3() {
        return do__2;
    }

    public void do__7(String description) {
        this.do__2 = description;
    }

    public void do__8(boolean fatal) {
        this.if_ = fatal;
    }

    public boolean if_() {
        return if_;
    }

    @Override
    public String toString() {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("description", do__2);
        hashMap.put("fatal", if_);
        return do__2(hashMap);
    }

    @Override
    public void do__5(com.google.android.gms.analytics.lpt1 other) {
        // Throws ClassCastException when the argument is not a cn.
        do__6((cn) other);
    }

    // Copies every set value of this hit into the given one.
    public void do__6(cn exception) {
        if (!TextUtils.isEmpty(do__2)) {
            exception.do__7(do__2);
        }
        // Only true is copied, so a merge can set the target's fatal flag but never clear it.
        if (if_) {
            exception.do__8(if_);
        }
    }
}
