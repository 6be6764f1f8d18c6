/*
 * Converts ar objects to and from a Parcel. Writing puts each field under a fixed id, 1 for
 * version through 8 for the double, between a start mark and a closing call. Reading loops while
 * the position is before the end bound, sets a local for each known id, hands unknown ids to
 * con.if__2, then checks the position landed exactly on the end. The eight-argument ar constructor
 * then builds the object, and it turns a version-1 float into the double field.
 */
package com.google.android.gms.c;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.con;
import com.google.android.gms.common.internal.safeparcel.nul;

public class as implements Parcelable.Creator {
    /**
     * Ids here must match the switch in do__3: 2, 6 and 7 are all strings, so swapping them would
     * silently mix up name, value and origin.
     */
    static void do__2(ar attribute, Parcel parcel, int flags) {
        int start = nul.do__2(parcel);
        nul.do__5(parcel, 1, attribute.do__2);
        nul.do__14(parcel, 2, attribute.if_, false);
        nul.do__6(parcel, 3, attribute.for_);
        nul.do__13(parcel, 4, attribute.int_, false);
        nul.do__11(parcel, 5, attribute.new_, false);
        nul.do__14(parcel, 6, attribute.try_, false);
        nul.do__14(parcel, 7, attribute.byte_, false);
        nul.do__10(parcel, 8, attribute.case_, false);
        // Gets the offset saved from nul.do__2, so it must run after every field is written.
        nul.do__3(parcel, start);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return do__3(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return do__4(size);
    }

    public ar do__3(Parcel parcel) {
        Double doubleValue = null;
        int end = con.if_(parcel);
        int version = 0;
        String origin = null;
        long timestamp = 0;
        Long longValue = null;
        Float floatValue = null;
        String stringValue = null;
        String name = null;
        // Fields may come in any order; a field that never appears keeps its initial null or zero.
        while (parcel.dataPosition() < end) {
            int header;
            int fieldId;
            header = con.do__3(parcel);
            fieldId = con.do__2(header);
            switch (fieldId) {
                case 1:
                    version = con.int_(parcel, header);
                    break;
                case 2:
                    name = con.goto_(parcel, header);
                    break;
                case 3:
                    timestamp = con.try_(parcel, header);
                    break;
                case 4:
                    longValue = con.byte_(parcel, header);
                    break;
                case 5:
                    floatValue = con.char_(parcel, header);
                    break;
                case 6:
                    stringValue = con.goto_(parcel, header);
                    break;
                case 7:
                    origin = con.goto_(parcel, header);
                    break;
                case 8:
                    doubleValue = con.else_(parcel, header);
                    break;
                // Ids this reader has no case for go to con.if__2, and the loop then continues
                // with the next header.
                default:
                    con.if__2(parcel, header);
                    break;
            }
        }
        // Ending past the bound means the last field read beyond this object's data, so the result
        // is rejected with con.aux instead of being built.
        if (parcel.dataPosition() != end) {
            StringBuilder stringBuilder = new StringBuilder(37);
            stringBuilder.append("Overread allowed size end=").append(end);
            throw new con.aux(stringBuilder.toString(), parcel);
        }
        // The version read from field 1 decides whether the float from field 5 or the double from
        // field 8 becomes the double value.
        return new ar(version, name, timestamp, longValue, floatValue, stringValue, origin, doubleValue);
    }

    public ar[] do__4(int size) {
        return new ar[size];
    }
}
