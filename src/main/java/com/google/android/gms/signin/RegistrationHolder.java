/*
 * Mutable holder whose single public field refers to one listener registration.
 */
package com.google.android.gms.signin;

import com.google.android.gms.common.api.Api;

public final class RegistrationHolder {

    public ListenerRegistration<Api.AnyClient, ?> registration;

}
