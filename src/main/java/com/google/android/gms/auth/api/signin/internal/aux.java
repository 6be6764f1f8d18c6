/*
 * Writes con objects to a Parcel as numbered fields through safeparcel helpers and reads them
 * back. do__3 accepts fields in any order until the end position, then builds a con; the numbers
 * used by do__2 and do__3 must match for values to round-trip.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;
import android.os.Parcel;

public class aux implements android.os.Parcelable.Creator {

    public aux() {
    }

    static void do__2(con state, Parcel parcel, int i) {
        int start = com.google.android.gms.common.internal.safeparcel.nul.do__2(parcel);
        // Field 1 holds state.do__2, 2 holds state.do__2(), 3 holds state.if_(); do__3 maps them
        // to versionCode, flags and bundle.
        com.google.android.gms.common.internal.safeparcel.nul.do__5(parcel, 1, state.do__2);
        com.google.android.gms.common.internal.safeparcel.nul.do__5(parcel, 2, state.do__2());
        com.google.android.gms.common.internal.safeparcel.nul.do__7(parcel, 3, state.if_(), false);
        com.google.android.gms.common.internal.safeparcel.nul.do__3(parcel, start);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return do__3(parcel);
    }

    public con do__3(Parcel parcel) {
        // Fields absent from the parcel keep these defaults: 0, 0 and null.
        int flags = 0;
        int end = com.google.android.gms.common.internal.safeparcel.con.if_(parcel);
        Bundle bundle = null;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = com.google.android.gms.common.internal.safeparcel.con.do__3(parcel);
            switch (com.google.android.gms.common.internal.safeparcel.con.do__2(header)) {
            case 1:
                versionCode = com.google.android.gms.common.internal.safeparcel.con.int_(parcel, header);
                break;

            case 2:
                flags = com.google.android.gms.common.internal.safeparcel.con.int_(parcel, header);
                break;

            case 3:
                bundle = com.google.android.gms.common.internal.safeparcel.con.this_(parcel, header);
                break;

            // Ids other than 1 to 3 go to con.if__2 instead of failing the read.
            default:
                com.google.android.gms.common.internal.safeparcel.con.if__2(parcel, header);
                break;
            }
        }
        // Reading past end throws con.aux with end in its message.
        if (parcel.dataPosition() != end)
            throw new com.google.android.gms.common.internal.safeparcel.con.aux(
                    (new StringBuilder(37)).append(
                            "Overread allowed size end=").append(end).toString(),
                    parcel);
        else
            return new con(versionCode, flags, bundle);
    }

    public con[] do__4(int i) {
        // Slots start null, and a negative i throws NegativeArraySizeException.
        return new con[i];
    }

    @Override
    public Object[] newArray(int i) {
	return do__4(i);
    }
}
