/*
 * Holds one named, timestamped attribute value with an origin string, keeping at most one of a
 * long, a double or a string, which do__2 returns in that order of preference. Instances come from
 * a pending at record, from a name, timestamp, value and origin, or from a parcel through as,
 * which writes and reads them as fields 1 to 8. The version field records which layout built the
 * object.
 */
package com.google.android.gms.c;

import android.os.Parcel;
import android.os.Parcelable;

public class ar extends com.google.android.gms.common.internal.safeparcel.aux {
    public static final Parcelable.Creator<ar> CREATOR = new as();
    public final Double case_;
    public final Float new_;
    public final Long int_;
    public final String if_;
    public final String byte_;
    public final String try_;
    public final long for_;
    public final int do__2;

    /**
     * Used by as.do__3 with whatever fields the parcel held, so any of them may be null or zero.
     */
    ar(int version, String name, long timestamp, Long longValue, Float floatValue, String stringValue, String origin, Double doubleValue) {
        this.do__2 = version;
        this.if_ = name;
        this.for_ = timestamp;
        this.int_ = longValue;
        // Every constructor leaves the float field null, so field 5 is always written as null.
        this.new_ = null;
        // Version 1 carries the value as a float; it is kept as a double.
        if (version == 1) {
            this.case_ = floatValue == null ? null : Double.valueOf(floatValue.doubleValue());
        } else {
            this.case_ = doubleValue;
        }
        this.try_ = stringValue;
        this.byte_ = origin;
    }

    /**
     * Copies name, timestamp, value and origin from the pending record; its app id is not kept.
     */
    ar(at pending) {
        this(pending.for_, pending.int_, pending.new_, pending.if_);
    }

    /**
     * The value must be null, Long, String or Double; an Integer 5 or a Float throws, since
     * neither is a Long or a Double.
     */
    ar(String name, long timestamp, Object value, String origin) {
        com.google.android.gms.common.internal.nul.do__5(name);
        // Objects built here are always version 2, so the float branch of the other constructor
        // never applies to them.
        this.do__2 = 2;
        this.if_ = name;
        this.for_ = timestamp;
        this.byte_ = origin;
        if (value == null) {
            this.int_ = null;
            this.case_ = null;
            this.new_ = null;
            this.try_ = null;
        } else if (value instanceof Long) {
            this.int_ = (Long) value;
            this.new_ = null;
            this.case_ = null;
            this.try_ = null;
        } else if (value instanceof String) {
            this.try_ = (String) value;
            this.new_ = null;
            this.case_ = null;
            this.int_ = null;
        } else if (value instanceof Double) {
            this.case_ = (Double) value;
            this.new_ = null;
            this.try_ = null;
            this.int_ = null;
        } else {
            throw new IllegalArgumentException("User attribute given of un-supported type");
        }
    }

    // Returns the first value that is set: long, then double, then string.
    public Object do__2() {
        if (this.int_ != null) {
            return this.int_;
        }
        if (this.case_ != null) {
            return this.case_;
        }
        if (this.try_ != null) {
            return this.try_;
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writing is left to as so that the field numbering lives in one place with the reader.
        as.do__2(this, parcel, flags);
    }
}
