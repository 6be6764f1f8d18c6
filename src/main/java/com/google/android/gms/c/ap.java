package com.google.android.gms.c;

class ap {
    private final com.google.android.gms.common.util.nul do__2;
    private long if_;

    public ap(com.google.android.gms.common.util.nul clock) {
        com.google.android.gms.common.internal.nul.do__3(clock);
        this.do__2 = clock;
    }

    // Records the current clock time as the start.
    public void do__2() {
        this.if_ = this.do__2.if_();
    }

    // True when never started or when at least the given span has passed since the start.
    public boolean do__3(long span) {
        return this.if_ == 0 || this.do__2.if_() - this.if_ >= span;
    }

    /**
     * Zero means not started, so the next do__3 check returns true whatever span is given.
     */
    public void if_() {
        this.if_ = 0;
    }
}
