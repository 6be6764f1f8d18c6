/*
 * Converts ConditionalUserPropertyParcel objects to and from an Android Parcel in the SafeParcel
 * format, where each value is stored under a numeric field id inside one object header.
 * writeToParcel emits ids 1 to 12 in order, and fromParcel reads headers until the recorded end,
 * mapping the same ids back to constructor arguments. Each field's id must stay identical on both
 * sides, or parcels written by one side are misread by the other. The Parcelable.Creator methods
 * only delegate to fromParcel and createArray.
 */
package com.google.android.gms.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class ConditionalUserPropertyParcelCreator implements Parcelable.Creator {
    /**
     * Tags each field with its id. beginObjectHeader reserves a header and returns its position,
     * which finishObjectHeader needs to record the written size, so the two calls must bracket all
     * field writes.
     */
    static void writeToParcel(ConditionalUserPropertyParcel property, Parcel parcel, int flags) {
        int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, property.versionCode);
        SafeParcelWriter.writeString(parcel, 2, property.packageName, false);
        SafeParcelWriter.writeString(parcel, 3, property.origin, false);
        SafeParcelWriter.writeParcelable(parcel, 4, property.userAttribute, flags, false);
        SafeParcelWriter.writeLong(parcel, 5, property.creationTimestamp);
        SafeParcelWriter.writeBoolean(parcel, 6, property.active);
        SafeParcelWriter.writeString(parcel, 7, property.triggerEventName, false);
        SafeParcelWriter.writeParcelable(parcel, 8, property.timedOutEvent, flags, false);
        SafeParcelWriter.writeLong(parcel, 9, property.triggerTimeout);
        SafeParcelWriter.writeParcelable(parcel, 10, property.triggeredEvent, flags, false);
        SafeParcelWriter.writeLong(parcel, 11, property.timeToLive);
        SafeParcelWriter.writeParcelable(parcel, 12, property.expiredEvent, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    /**
     * Fields start at zero, null or false, so any id absent from the parcel leaves that default in
     * the built object. validateObjectHeader returns this object's end position, and the loop
     * consumes one field per pass until reaching it, so fields may arrive in any order.
     */
    public ConditionalUserPropertyParcel fromParcel(Parcel parcel) {
        long timeToLive = 0;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        EventRecord triggeredEvent = null;
        long triggerTimeout = 0;
        EventRecord timedOutEvent = null;
        boolean active = false;
        String triggerEventName = null;
        long creationTimestamp = 0;
        UserAttribute userAttribute = null;
        String origin = null;
        String packageName = null;
        int versionCode = 0;
        EventRecord expiredEvent = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    packageName = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    origin = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    userAttribute = SafeParcelReader.createParcelable(parcel, header, UserAttribute.CREATOR);
                    break;
                case 5:
                    creationTimestamp = SafeParcelReader.readLong(parcel, header);
                    break;
                case 6:
                    active = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 7:
                    triggerEventName = SafeParcelReader.createString(parcel, header);
                    break;
                case 8:
                    timedOutEvent = SafeParcelReader.createParcelable(parcel, header, EventRecord.CREATOR);
                    break;
                case 9:
                    triggerTimeout = SafeParcelReader.readLong(parcel, header);
                    break;
                case 10:
                    triggeredEvent = SafeParcelReader.createParcelable(parcel, header, EventRecord.CREATOR);
                    break;
                case 11:
                    timeToLive = SafeParcelReader.readLong(parcel, header);
                    break;
                case 12:
                    expiredEvent = SafeParcelReader.createParcelable(parcel, header, EventRecord.CREATOR);
                    break;
                // Unknown ids are skipped using the size in their header, so extra fields do not
                // stop parsing.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Landing exactly on end means every field was read within bounds; a position past end
        // means a read ran beyond the object's declared size, which is reported as a
        // ParseException carrying the parcel.
        if (parcel.dataPosition() == end) {
            return new ConditionalUserPropertyParcel(versionCode, packageName, origin, userAttribute, creationTimestamp,
                    active, triggerEventName, timedOutEvent, triggerTimeout, triggeredEvent, timeToLive, expiredEvent);
        }
        throw new SafeParcelReader.ParseException(
                new StringBuilder(37).append("Overread allowed size end=").append(end).toString(), parcel);
    }

    public ConditionalUserPropertyParcel[] createArray(int size) {
        return new ConditionalUserPropertyParcel[size];
    }
}
