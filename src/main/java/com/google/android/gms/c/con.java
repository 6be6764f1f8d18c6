/*
 * Process-wide singleton that tracks whether the app is in the background and tells registered
 * listeners about each transition. onTrimMemory at level 20 marks it as background and notifies
 * with true. A created or resumed activity clears that flag and notifies with false. for_ records
 * that the state is known, so do__5 reads the process importance only while nothing else has set
 * it. do__3 registers the callbacks with the Application at most once.
 */
package com.google.android.gms.c;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public final class con implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    private static final con do__2;
    private final AtomicBoolean if_;
    private final AtomicBoolean for_;
    private final ArrayList<aux> int_;
    private boolean new_;

    public interface aux {
        void do__2(boolean foreground);
    }

    private con() {
        this.int_ = new ArrayList();
        this.if_ = new AtomicBoolean();
        this.for_ = new AtomicBoolean();
        this.new_ = false;
    }

    static {
        do__2 = new con();
    }

    public static con do__2() {
        return do__2;
    }

    public static void do__3(Application application) {
        // Locking on the singleton and checking new_ keeps repeated calls from registering twice.
        synchronized (do__2) {
            if (!do__2.new_) {
                application.registerActivityLifecycleCallbacks(do__2);
                application.registerComponentCallbacks(do__2);
                do__2.new_ = true;
            }
        }
    }

    private void if_(boolean foreground) {
        synchronized (do__2) {
            Iterator it = this.int_.iterator();
            while (it.hasNext()) {
                ((aux) it.next()).do__2(foreground);
            }
        }
    }

    public void do__4(aux listener) {
        synchronized (do__2) {
            this.int_.add(listener);
        }
    }

    @TargetApi(16)
    public boolean do__5(boolean defaultValue) {
        if (!this.for_.get()) {
            // When com8.for_() is false, returns defaultValue and leaves the state unknown.
            if (!com.google.android.gms.common.util.com8.for_()) {
                return defaultValue;
            }
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(runningAppProcessInfo);
            // getAndSet lets only the first caller decide, and only an importance above 100 (less
            // than foreground) marks background. For example, 400 sets if_ to true, while 100
            // leaves it false.
            if (!(this.for_.getAndSet(true) || runningAppProcessInfo.importance <= 100)) {
                this.if_.set(true);
            }
        }
        return if__2();
    }

    public boolean if__2() {
        return this.if_.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // compareAndSet notifies only on a real background-to-foreground change, not on every
        // activity.
        boolean compareAndSet = this.if_.compareAndSet(true, false);
        this.for_.set(true);
        if (compareAndSet) {
            if_(false);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        boolean compareAndSet = this.if_.compareAndSet(true, false);
        this.for_.set(true);
        if (compareAndSet) {
            if_(false);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int i) {
        // Level 20 is TRIM_MEMORY_UI_HIDDEN; compareAndSet notifies only on the first change into
        // the background.
        if (i == 20 && this.if_.compareAndSet(false, true)) {
            this.for_.set(true);
            if_(true);
        }
    }
}
