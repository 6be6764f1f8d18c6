package com.google.android.gms.c;

import android.os.Parcel;
import android.os.Parcelable;

public final class r
extends com.google.android.gms.common.internal.safeparcel.aux {
    public final String do__2;
    public final p if_;
    public final String for_;
    public final long int_;
    public static final Parcelable.Creator<r> CREATOR = new s();

    r(r eventRecord, long timestamp) {
        com.google.android.gms.common.internal.nul.do__3(eventRecord);
        this.do__2 = eventRecord.do__2;
        this.if_ = eventRecord.if_;
        this.for_ = eventRecord.for_;
        this.int_ = timestamp;
    }

    public r(String name, p params, String origin, long timestamp) {
        this.do__2 = name;
        this.if_ = params;
        this.for_ = origin;
        this.int_ = timestamp;
    }

    @Override
    public String toString() {
        String origin = this.for_;
        String name = this.do__2;
        String params = String.valueOf(this.if_);
        return new StringBuilder(21 + String.valueOf(origin).length() + String.valueOf(name).length() + String.valueOf(params).length()).append("origin=").append(origin).append(",name=").append(name).append(",params=").append(params).toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        s.do__2(this, parcel, flags);
    }
}
