// Stand-in for Firebase Instance ID (no served version fits the app's support library): does only what the app calls.
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import java.util.UUID;

/** The app's push token: the stand-in makes one for this installation of the app, as Firebase issues one. */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private volatile String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Firebase's start in the app's process, which the host runs as the app starts: the token is
     * kept in the app's files, and when it is first made the app's FirebaseInstanceIdService is
     * started with the token event ("com.google.firebase.INSTANCE_ID_EVENT"), as Firebase does.
     */
    public static void start(Context context) {
        SharedPreferences installation = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        INSTANCE.token = installation.getString("token", null);
        if (INSTANCE.token != null) return;
        INSTANCE.token = UUID.randomUUID().toString();
        installation.edit().putString("token", INSTANCE.token).apply();
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(context.getPackageName());
        ResolveInfo service = context.getPackageManager().resolveService(event, 0);
        if (service != null) context.startService(event.setClassName(context, service.serviceInfo.name));
    }

    /** Null until Firebase has started. */
    public String getToken() {
        return token;
    }
}
