/*
 * Rate-limits calls with a token bucket whose capacity, refill interval, label and clock are fixed
 * at construction; do__2 spends one token, or warns through dx and refuses, all under one lock.
 */
package com.google.android.gms.c;

public class dw {
    private final com.google.android.gms.common.util.nul byte_;
    private double for_;
    private final int if_;
    private long int_;
    private final long do__2;
    private final String try_;
    private final Object new_;
    
    public dw(final int maxTokens, final long refillMillis, final String name, final com.google.android.gms.common.util.nul clock) {
        this.new_ = new Object();
        this.if_ = maxTokens;
        // The bucket starts full, so the first maxTokens calls succeed at once.
        this.for_ = this.if_;
        this.do__2 = refillMillis;
        this.try_ = name;
        this.byte_ = clock;
    }
    
    public dw(final String s, final com.google.android.gms.common.util.nul clock) {
        // Defaults are 60 tokens, one regained every 2000 ms.
        this(60, 2000L, s, clock);
    }
    
    // Token bucket: one token is added per do__2 milliseconds, up to if_ tokens.
    public boolean do__2() {
        synchronized (this.new_) {
            final long now = this.byte_.do__2();
            if (this.for_ < this.if_) {
                // int_ starts at 0, but refill is skipped while the bucket is full; with defaults,
                // 5000 ms since the last call adds 2.5 tokens, capped at 60.
                final double n = (double)(now - this.int_);
                final double n2 = n / this.do__2;
                if (n2 > 0.0) {
                    this.for_ = Math.min(this.if_, n2 + this.for_);
                }
            }
            // The time is recorded on every call, refused ones too, so the next refill counts only
            // time since this call.
            this.int_ = now;
            if (this.for_ >= 1.0) {
                --this.for_;
                return true;
            }
            dx.if_("Excessive " + this.try_ + " detected; call ignored.");
            return false;
        }
    }
}
