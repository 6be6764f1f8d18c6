// Stand-in for Firebase Instance ID (no served version fits the app's support library): does only what the app calls.
package com.google.firebase.iid;

import java.util.UUID;

/** The app's push token: the stand-in makes one for this installation of the app, as Firebase issues one. */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
