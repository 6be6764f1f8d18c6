/*
 * Writes and rebuilds bb objects field by field: field 1 is do__2, field 2 is the code from if_()
 * and field 3 is the Intent. Reading dispatches on each header's field number until the end
 * position is reached.
 */
package com.google.android.gms.c;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.con;
import com.google.android.gms.common.internal.safeparcel.nul;

public class bc
  implements Parcelable.Creator
{

  public bc()
  {
  }

  static void do__2(bb obj, Parcel parcel, int i)
  {
    // The value from nul.do__2 is passed back to nul.do__3 after the three fields, so every write
    // must sit between those two calls.
    int start = nul.do__2(parcel);
    nul.do__5(parcel, 1, obj.do__2);
    nul.do__5(parcel, 2, obj.if_());
    nul.do__9(parcel, 3, obj.for_(), i, false);
    nul.do__3(parcel, start);
  }

  @Override
  public Object createFromParcel(Parcel parcel)
  {
      return do__3(parcel);
  }

  public bb do__3(Parcel parcel)
  {
    // A field missing from the parcel keeps its default here: 0 for both ints and null for the
    // Intent.
    int statusCode = 0;
    int versionCode = 0;
    int end = con.if_(parcel);
    Intent intent = null;
    while(parcel.dataPosition() < end) 
    {
        int header = con.do__3(parcel);
        // Dispatches on the field number taken from each header; unexpected numbers go to
        // con.if__2 instead of ending the read.
        switch(con.do__2(header))
        {
        default:
            con.if__2(parcel, header);
            break;

        case 1:
            versionCode = con.int_(parcel, header);
            break;

        case 2:
            statusCode = con.int_(parcel, header);
            break;

        case 3:
            intent = con.do__5(parcel, header, Intent.CREATOR);
            break;
        }
    }
    // Reading must stop exactly at end; any other position throws con.aux with the end value in
    // its message.
    if(parcel.dataPosition() != end)
        throw new com.google.android.gms.common.internal.safeparcel.con.aux((new StringBuilder(37)).append("Overread allowed size end=").append(end).toString(), parcel);
    else
        return new bb(versionCode, statusCode, intent);
  }

  @Override
  public Object[] newArray(int i)
  {
      return do__4(i);
  }

  public bb[] do__4(int i)
  {
        return new bb[i];
  }
}
