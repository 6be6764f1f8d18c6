/*
 * Holds three optional strings and two int settings, each paired with a presence check; -1 in the
 * int fields means unset.
 */
package com.google.android.gms.c;

public class dt implements di {
    public String do__2;
    public String for_;
    public String if_;
    public int int_;
    public int new_;

    public dt() {
        this.int_ = -1;
        this.new_ = -1;
    }

    public boolean byte_() {
        // Any non-negative value counts as set, so 0 is valid here.
        return this.int_ >= 0;
    }

    public int case_() {
        return this.int_;
    }

    public boolean char_() {
        return this.new_ != -1;
    }

    public boolean do__2() {
        return this.do__2 != null;
    }

    public boolean else_() {
        // Only exactly 1 gives true; -1, 0 and other values give false.
        return this.new_ == 1;
    }

    public boolean for_() {
        return this.if_ != null;
    }

    public String if_() {
        return this.do__2;
    }

    public String int_() {
        return this.if_;
    }

    public boolean new_() {
        return this.for_ != null;
    }

    public String try_() {
        return this.for_;
    }
}
