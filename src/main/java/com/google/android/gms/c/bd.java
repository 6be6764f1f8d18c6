/*
 * No-op implementation of the bg.aux callbacks: each override shown ignores its arguments and
 * returns, so passing this object makes every callback do nothing.
 */
package com.google.android.gms.c;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public class bd extends bg.aux
{
    public bd()
    {
    }

    @Override
    public void do__5(Status status, GoogleSignInAccount googlesigninaccount)
    {
    }

    @Override
    public void do__4(Status status)
    {
    }

    @Override
    public void do__2(com.google.android.gms.common.ConnectionResult result, bb signInResult)
    {
    }

    @Override
    public void do__3(bn accountResult)
    {
    }

    @Override
    public void if_(Status status)
    {
    }
}
