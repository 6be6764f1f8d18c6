/*
 * Holds a parcelable record of three strings, a boolean, three longs, an ar and three r values,
 * along with a version number. Parcel writing is handed to i, and the CREATOR is an i instance.
 * The copy constructor and the short constructor both fix the version at 1, while the full
 * constructor stores whatever version it is given.
 */
package com.google.android.gms.c;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.nul;
import com.google.android.gms.common.internal.safeparcel.aux;

public final class h extends aux {
    public static final Parcelable.Creator<h> CREATOR = new i();
    /**
     * This is the only final field; every other field stays public and can be reassigned after
     * construction.
     */
    public final int do__2;

    public String if_;

    public String for_;

    public ar int_;

    public long new_;

    public boolean try_;

    public String byte_;

    public r case_;

    public long char_;

    public r else_;

    public long goto_;

    public r long_;

    h(int do__2, String if_, String for_, ar int_, long new_, boolean try_, String byte_, r case_, long char_, r else_, long goto_, r long_) {
        this.do__2 = do__2;
        this.if_ = if_;
        this.for_ = for_;
        this.int_ = int_;
        this.new_ = new_;
        this.try_ = try_;
        this.byte_ = byte_;
        this.case_ = case_;
        this.char_ = char_;
        this.else_ = else_;
        this.goto_ = goto_;
        this.long_ = long_;
    }

    h(h other) {
        this.do__2 = 1;
        // Runs on other before any of its fields are read.
        nul.do__3(other);
        // The copy is shallow: the ar and r objects are shared with other, so a change made
        // through one record shows in the other.
        this.if_ = other.if_;
        this.for_ = other.for_;
        this.int_ = other.int_;
        this.new_ = other.new_;
        this.try_ = other.try_;
        this.byte_ = other.byte_;
        this.case_ = other.case_;
        this.char_ = other.char_;
        this.else_ = other.else_;
        this.goto_ = other.goto_;
        this.long_ = other.long_;
    }

    h(String if_, String for_, ar int_, long new_, boolean try_, String byte_, r case_, long char_, r else_, long goto_, r long_) {
        this.do__2 = 1;
        this.if_ = if_;
        this.for_ = for_;
        this.int_ = int_;
        this.new_ = new_;
        this.try_ = try_;
        this.byte_ = byte_;
        this.case_ = case_;
        this.char_ = char_;
        this.else_ = else_;
        this.goto_ = goto_;
        this.long_ = long_;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // All serialization is delegated to i, so a field reaches the parcel only if i writes it.
        i.do__2(this, parcel, flags);
    }
}
