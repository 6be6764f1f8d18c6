/*
 * Parcelable Result that carries an int code, an optional Intent and the value do__2; reading and
 * writing the parcel is done by bc.
 */
package com.google.android.gms.c;

import android.content.Intent;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;

public class bb extends com.google.android.gms.common.internal.safeparcel.aux
    implements com.google.android.gms.common.api.Result
{

    public static final android.os.Parcelable.Creator<bb> CREATOR = new bc();
    final int do__2;
    private Intent for_;
    private int if_;

    /**
     * Both public constructors pass 2 as do__2; the no-argument one also gives code 0 and a null
     * Intent.
     */
    public bb()
    {
        this(0, null);
    }

    bb(int do__2, int if_, Intent for_)
    {
        this.do__2 = do__2;
        this.if_ = if_;
        this.for_ = for_;
    }

    public bb(int i, Intent intent)
    {
        this(2, i, intent);
    }

    public Intent for_()
    {
        return for_;
    }

    @Override
    public Status getStatus()
    {
        Status status;
        // Code 0 maps to Status.do__2, and any other value, negative ones included, maps to
        // Status.new_.
        if(if_ == 0)
            status = Status.do__2;
        else
            status = Status.new_;
        return status;
    }

    public int if_()
    {
        return if_;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        bc.do__2(this, parcel, i);
    }

}
