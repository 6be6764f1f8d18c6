/*
 * Holds a version code, flags and a Bundle that travel through a Parcel: writeToParcel hands the
 * instance to aux.do__2, which writes them as fields 1 to 3, and CREATOR reads them back through
 * this constructor.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class con extends com.google.android.gms.common.internal.safeparcel.aux {

    /**
     * Android rebuilds instances through this creator; writeToParcel must write what it reads.
     */
    public static final Parcelable.Creator<con> CREATOR = new aux();
    final int do__2;
    private int if_;
    private Bundle for_;

    con(int versionCode, int flags, Bundle bundle) {
        do__2 = versionCode;
        if_ = flags;
        for_ = bundle;
    }

    /**
     * Returns the flags, which aux writes as field 2.
     */
    public int do__2() {
        return if_;
    }

    public Bundle if_() {
        return for_;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        aux.do__2(this, parcel, i);
    }

}
