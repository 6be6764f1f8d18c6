/*
 * Parcelable value holding an int do__2, a boolean if_ and a Scope list for_, all set once in the
 * package-private constructor. Writing is delegated to bf, which also builds instances through
 * CREATOR.
 */
package com.google.android.gms.c;

import android.os.Parcel;

import com.google.android.gms.common.api.Scope;

import java.util.List;

public class be extends com.google.android.gms.common.internal.safeparcel.aux
{
    public static final android.os.Parcelable.Creator<be> CREATOR = new bf();
    final boolean if_;
    final List<Scope> for_;
    final int do__2;

    be(int do__2, boolean if_, List<Scope> for_)
    {
        this.do__2 = do__2;
        this.if_ = if_;
        this.for_ = for_;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        bf.do__2(this, parcel, i);
    }
}
