// Stand-in for Firebase Instance ID (no served version fits the app's support library): does only what the app calls.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A token change arrives as Firebase delivers it: the service is started with an Intent whose
 * action is "com.google.firebase.INSTANCE_ID_EVENT". As in Firebase, onTokenRefresh runs on a
 * worker thread of the service, and the service then calls stopSelf(startId).
 */
public class FirebaseInstanceIdService extends Service {
    private static final String ACTION_INSTANCE_ID_EVENT = "com.google.firebase.INSTANCE_ID_EVENT";

    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Firebase-InstanceId-Intent-Handle");
        thread.setDaemon(true);
        return thread;
    });

    public void onTokenRefresh() {
    }

    @Override
    public final int onStartCommand(final Intent intent, int flags, final int startId) {
        executor.execute(() -> {
            try {
                if (intent != null && ACTION_INSTANCE_ID_EVENT.equals(intent.getAction())) {
                    onTokenRefresh();
                }
            } finally {
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }
}
