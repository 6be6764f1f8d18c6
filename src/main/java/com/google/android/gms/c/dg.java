/*
 * Parcelable value holding three strings, rebuilt from a Parcel by the CREATOR through the Parcel
 * constructor and written back by writeToParcel. Reading and writing use the same field order, so
 * a round trip restores each string to the field it came from; only two of the three fields have
 * getters.
 */
package com.google.android.gms.c;

import android.os.Parcel;
import android.os.Parcelable;

public class dg implements Parcelable {
    @Deprecated
    public static final Parcelable.Creator<dg> CREATOR = new Parcelable.Creator<dg>() {
        @Override
        @Deprecated
        public dg createFromParcel(Parcel in){
            return do__2(in);
        }

        @Deprecated
        public dg do__2(Parcel in){
            return new dg(in);
        }

        @Deprecated
        public dg[] do__3(int size){
            return new dg[size];
        }

        @Override
        @Deprecated
        public dg[] newArray(int size){
            return do__3(size);
        }
    };
    private String do__2;
    private String for_;
    private String if_;

    @Deprecated
    public dg(){
    }

    @Deprecated
    dg(Parcel in){
        do__2(in);
    }

    @Deprecated
    private void do__2(Parcel in){
        do__2 = in.readString();
        if_ = in.readString();
        for_ = in.readString();
    }

    @Override
    @Deprecated
    public int describeContents(){
        return 0;
    }

    public String do__3(){
        return do__2;
    }

    /**
     * Returns the third string read from the Parcel, held in for_, not the if_ field.
     */
    public String if_(){
        return for_;
    }

    @Override
    @Deprecated
    public void writeToParcel(Parcel dest, int flags){
        dest.writeString(do__2);
        dest.writeString(if_);
        dest.writeString(for_);
    }
}
