/*
 * Contract that adds do__3, taking bg callbacks, and case_ to the Api.com2 client type.
 */
package com.google.android.gms.c;

public interface az extends com.google.android.gms.common.api.Api.com2
{
    void do__3(bg callbacks);

    void case_();
}
