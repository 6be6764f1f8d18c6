/*
 * Immutable record of a name, a tag, two non-negative counters and a timestamp. do__2 returns a
 * copy with both counters raised by one, and do__3(long) returns a copy with a new timestamp,
 * leaving the original unchanged.
 */
package com.google.android.gms.c;

class o {
    final long new_;
    final long int_;
    final String if_;
    final String do__2;
    final long for_;

    o(String name, String tag, long count, long total, long timestamp) {
        com.google.android.gms.common.internal.nul.do__5(name);
        com.google.android.gms.common.internal.nul.do__5(tag);
        com.google.android.gms.common.internal.nul.if__2(count >= 0L);
        com.google.android.gms.common.internal.nul.if__2(total >= 0L);
        this.do__2 = name;
        this.if_ = tag;
        this.for_ = count;
        this.int_ = total;
        this.new_ = timestamp;
    }

    o do__2() {
        return new o(this.do__2, this.if_, 1L + this.for_, 1L + this.int_, this.new_);
    }

    o do__3(long timestamp) {
        return new o(this.do__2, this.if_, this.for_, this.int_, timestamp);
    }
}
