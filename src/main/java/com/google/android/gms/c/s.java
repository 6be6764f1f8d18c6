/*
 * Writes r to a Parcel and reads it back. The name goes in field 2, params in field 3 using p's
 * own parcel format, the origin in field 4 and the timestamp in field 5. do__3 walks the fields up
 * to the end position, fills the matching locals and builds r through its public constructor.
 */
package com.google.android.gms.c;

import android.os.Parcel;
import android.os.Parcelable;

public class s
implements Parcelable.Creator {
    static void do__2(r eventRecord, Parcel parcel, int flags) {
        int start = com.google.android.gms.common.internal.safeparcel.nul.do__2(parcel);
        com.google.android.gms.common.internal.safeparcel.nul.do__14(parcel, 2, eventRecord.do__2, false);
        com.google.android.gms.common.internal.safeparcel.nul.do__9(parcel, 3, eventRecord.if_, flags, false);
        com.google.android.gms.common.internal.safeparcel.nul.do__14(parcel, 4, eventRecord.for_, false);
        // The timestamp is written last, but readers match by field id, so the order of fields in
        // the parcel does not matter to do__3.
        com.google.android.gms.common.internal.safeparcel.nul.do__6(parcel, 5, eventRecord.int_);
        com.google.android.gms.common.internal.safeparcel.nul.do__3(parcel, start);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.do__3(parcel);
    }

    public r do__3(Parcel parcel) {
        // Locals start as null and 0, so a field missing from the parcel yields a null string,
        // null params or a zero timestamp in the result.
        String origin = null;
        int end = com.google.android.gms.common.internal.safeparcel.con.if_(parcel);
        long timestamp = 0L;
        p params = null;
        String name = null;
        while (parcel.dataPosition() < end) {
            int header = com.google.android.gms.common.internal.safeparcel.con.do__3(parcel);
            switch (com.google.android.gms.common.internal.safeparcel.con.do__2(header)) {
                case 2: {
                    name = com.google.android.gms.common.internal.safeparcel.con.goto_(parcel, header);
                    break;
                }
                case 3: {
                    // Params are rebuilt through p.CREATOR, which decodes the nested bundle with
                    // q.
                    params = com.google.android.gms.common.internal.safeparcel.con.do__5(parcel, header, p.CREATOR);
                    break;
                }
                case 4: {
                    origin = com.google.android.gms.common.internal.safeparcel.con.goto_(parcel, header);
                    break;
                }
                case 5: {
                    timestamp = com.google.android.gms.common.internal.safeparcel.con.try_(parcel, header);
                    break;
                }
                default: {
                    // unknown field, skip it
                    com.google.android.gms.common.internal.safeparcel.con.if__2(parcel, header);
                }
            }
        }
        // Any position other than the end after the loop is treated as corrupt input and raises an
        // exception instead of returning a partial record.
        if (parcel.dataPosition() != end) {
            throw new com.google.android.gms.common.internal.safeparcel.con.aux(new StringBuilder(37).append("Overread allowed size end=").append(end).toString(), parcel);
        }
        return new r(name, params, origin, timestamp);
    }

    public r[] do__4(int size) {
        return new r[size];
    }

    @Override
    public Object[] newArray(int size) {
        return this.do__4(size);
    }
}
