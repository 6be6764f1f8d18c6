/*
 * Declares two sign-in Api objects. The public one, named "SignIn.API", uses builder for_ and key
 * do__2; the internal one, "SignIn.INTERNAL_API", uses builder int_ and key if_. Both builders
 * produce a bk. The public builder takes ba options, while the internal one takes an aux wrapper
 * around a Bundle. Two Scope constants, "profile" and "email", are also exposed.
 */
package com.google.android.gms.c;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.Scope;

public final class ay
{
    /**
     * Option holder for the internal API; int_ passes the Bundle it returns on to bk.
     */
    public static class aux implements com.google.android.gms.common.api.Api.ApiOptions.HasOptions
    {

        private Bundle do__2;

        public Bundle do__2()
        {
            return do__2;
        }
    }

    public static final com.google.android.gms.common.api.Api.com3<bk> do__2 = new com.google.android.gms.common.api.Api.com3<bk>();
    /**
     * Passes true as the third bk argument and replaces a null options value with the shared
     * default ba.do__2, so bk always receives a ba.
     */
    public static final com.google.android.gms.common.api.Api.con<bk, ba> for_ = new com.google.android.gms.common.api.Api.con<bk, ba>() {

        @Override
        public bk do__2(Context context, Looper looper, com.google.android.gms.common.internal.lpt2 settings,
                ba options, com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks connectedCallbacks, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener failedCallbacks)
        {
            ba signInOptions = options;
            if(signInOptions == null)
                signInOptions = ba.do__2;
            return new bk(context, looper, true, settings, signInOptions, connectedCallbacks, failedCallbacks);
        }
    };

    /**
     * Static fields are initialised in text order, so for_ and do__2 must stay above this line;
     * int_ and if_ must likewise stay above case_.
     */
    public static final com.google.android.gms.common.api.Api<ba> byte_ = new com.google.android.gms.common.api.Api<ba>("SignIn.API", for_, do__2);
    static final com.google.android.gms.common.api.Api.con<bk, aux> int_ = new com.google.android.gms.common.api.Api.con<bk, aux>() {

        @Override
        public bk do__2(Context context, Looper looper,
                com.google.android.gms.common.internal.lpt2 settings, aux extension, com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks connectedCallbacks, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener failedCallbacks)
        {
            // Passes false where the public builder passes true, and the Bundle from the aux
            // options in place of a ba.
            return new bk(context, looper, false, settings, extension.do__2(), connectedCallbacks, failedCallbacks);
        }

    };

    public static final com.google.android.gms.common.api.Api.com3<bk> if_ = new com.google.android.gms.common.api.Api.com3<bk>();
    public static final Scope new_ = new Scope("profile");
    public static final Scope try_ = new Scope("email");
    public static final com.google.android.gms.common.api.Api<aux> case_ = new com.google.android.gms.common.api.Api<aux>("SignIn.INTERNAL_API", int_, if_);
}
