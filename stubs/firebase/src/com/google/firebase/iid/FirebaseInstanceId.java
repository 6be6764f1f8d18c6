// Stand-in for Firebase Instance ID (no served version fits the app's support library): does only what the app calls.
package com.google.firebase.iid;

/** The app's push token; the stand-in's is fixed, since there is no Firebase to issue one. */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private static final String TOKEN = "stand-in-fcm-token";

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return TOKEN;
    }
}
