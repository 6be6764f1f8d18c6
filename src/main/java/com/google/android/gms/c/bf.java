/*
 * Writes and rebuilds be objects, using field 1 for the int, 2 for the boolean and 3 for the Scope
 * list. It uses the same start and finish calls and end-position check as bc.
 */
package com.google.android.gms.c;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.con;
import com.google.android.gms.common.internal.safeparcel.nul;

import java.util.ArrayList;

public class bf
  implements Parcelable.Creator
{

  public bf()
  {
  }

  static void do__2(be obj, Parcel parcel, int i)
  {
    // The three fields go between nul.do__2 and the closing nul.do__3, which receives the position
    // returned at the start.
    int start = nul.do__2(parcel);
    nul.do__5(parcel, 1, obj.do__2);
    nul.do__16(parcel, 2, obj.if_);
    nul.if__3(parcel, 3, obj.for_, false);
    nul.do__3(parcel, start);
  }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return do__3(parcel);
    }

    public be do__3(Parcel parcel)
    {
        // Missing fields leave 0, false and a null list; when field 3 is present, its list is
        // built with Scope.CREATOR.
        int i = 0;
        int end = con.if_(parcel);
        ArrayList arraylist = null;
        boolean flag = false;
        while(parcel.dataPosition() < end) 
        {
            int header = con.do__3(parcel);
            switch(con.do__2(header))
            {
            default:
                con.if__2(parcel, header);
                break;

            case 1:
                i = con.int_(parcel, header);
                break;

            case 2:
                flag = con.for__2(parcel, header);
                break;

            case 3:
                arraylist = con.for_(parcel, header, Scope.CREATOR);
                break;
            }
        }
        // A read that stops anywhere other than end throws con.aux instead of returning a partly
        // read be.
        if(parcel.dataPosition() != end)
            throw new com.google.android.gms.common.internal.safeparcel.con.aux((new StringBuilder(37)).append("Overread allowed size end=").append(end).toString(), parcel);
        else
            return new be(i, flag, arraylist);
    }

    @Override
    public Object[] newArray(int i)
    {
      return do__4(i);
    }

    public be[] do__4(int i)
    {
        return new be[i];
    }
}
