/*
 * Plain mutable record pairing an ApiCall connection and a GoogleApi with an int index.
 */
package com.google.android.gms.signin;

import com.google.android.gms.common.api.GoogleApi;

public class ClientConnectionInfo {
    public ApiCall connection;
    public GoogleApi<?> api;

    public int index;
}
