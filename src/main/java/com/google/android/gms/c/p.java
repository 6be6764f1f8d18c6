/*
 * Wraps a Bundle as a parcelable read-only view offering size, lookup by key, a copy through if_()
 * and iteration over keys. Writing to a parcel is delegated to q, whose CREATOR rebuilds the
 * wrapper.
 */
package com.google.android.gms.c;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;

public class p
extends com.google.android.gms.common.internal.safeparcel.aux
implements Iterable<String> {
    private final Bundle do__2;
    public static final Parcelable.Creator<p> CREATOR = new q();

    /**
     * Keeps the given bundle itself, so later changes the caller makes to it show through this
     * wrapper.
     */
    p(Bundle bundle) {
        this.do__2 = bundle;
    }

    public int do__2() {
        return this.do__2.size();
    }

    Object do__3(String key) {
        return this.do__2.get(key);
    }

    public Bundle if_() {
        // Returns a new Bundle built from the wrapped one, so adding or removing entries in the
        // result leaves this wrapper unchanged.
        return new Bundle(this.do__2);
    }

    @Override
    public Iterator<String> iterator() {
        return new Iterator<String>() {
            Iterator<String> do__2 = p.this.do__2.keySet().iterator();

            public String do__2() {
                return this.do__2.next();
            }

            @Override
            public boolean hasNext() {
                return this.do__2.hasNext();
            }

            @Override
            public String next() {
                return this.do__2();
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Remove not supported");
            }
        };
    }

    @Override
    public String toString() {
        return this.do__2.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        q.do__2(this, parcel, flags);
    }
}
