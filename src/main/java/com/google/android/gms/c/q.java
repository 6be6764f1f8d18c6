/*
 * Converts p to and from a Parcel. do__2 writes the wrapped bundle as field 2 between a start call
 * and a finish call. do__3 reads fields up to the recorded end, keeps field 2 and skips any other
 * field.
 */
package com.google.android.gms.c;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class q
implements Parcelable.Creator {
    static void do__2(p bundleWrapper, Parcel parcel, int flags) {
        int start = com.google.android.gms.common.internal.safeparcel.nul.do__2(parcel);
        com.google.android.gms.common.internal.safeparcel.nul.do__7(parcel, 2, bundleWrapper.if_(), false);
        // Passing back the value from the start call closes the field block that the start call
        // opened.
        com.google.android.gms.common.internal.safeparcel.nul.do__3(parcel, start);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.do__3(parcel);
    }

    public p do__3(Parcel parcel) {
        Bundle bundle = null;
        int end = com.google.android.gms.common.internal.safeparcel.con.if_(parcel);
        // Fields may come in any order: a later field 2 replaces an earlier one, and if none is
        // present the result wraps a null bundle.
        while (parcel.dataPosition() < end) {
            int header = com.google.android.gms.common.internal.safeparcel.con.do__3(parcel);
            switch (com.google.android.gms.common.internal.safeparcel.con.do__2(header)) {
                case 2: {
                    bundle = com.google.android.gms.common.internal.safeparcel.con.this_(parcel, header);
                    break;
                }
                default: {
                    // unknown field, skip it
                    com.google.android.gms.common.internal.safeparcel.con.if__2(parcel, header);
                }
            }
        }
        // Stopping anywhere other than the recorded end means the data is inconsistent, so
        // decoding fails with an exception.
        if (parcel.dataPosition() != end) {
            throw new com.google.android.gms.common.internal.safeparcel.con.aux(new StringBuilder(37).append("Overread allowed size end=").append(end).toString(), parcel);
        }
        return new p(bundle);
    }

    public p[] do__4(int size) {
        return new p[size];
    }

    @Override
    public Object[] newArray(int size) {
        return this.do__4(size);
    }
}
