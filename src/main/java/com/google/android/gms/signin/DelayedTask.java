/*
 * Runs a subclass's onRun once after a delay, posting through one Handler on the main looper
 * shared by all instances. When the posted callback fires on the main thread it resubmits itself
 * to the context's task executor, so onRun runs off the main thread. A nonzero mArrivalTimestamp
 * marks a pending run, and schedule first cancels any earlier post, so each task has at most one
 * run pending.
 */
package com.google.android.gms.signin;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.internal.Preconditions;

abstract class DelayedTask {
    private final MeasurementContext context;
    private volatile long mArrivalTimestamp;
    private boolean mStarted;
    private final Runnable runnable;

    private static volatile Handler handler;

    DelayedTask(final MeasurementContext context) {
        Preconditions.checkNotNull(context);
        this.context = context;
        this.mStarted = true;
        this.runnable = new Runnable() {
            @Override
            public void run() {
                // Never run the task on the main thread; hand it over to the executor instead.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    DelayedTask.this.context.getTaskExecutor().execute(this);
                    return;
                }
                // isScheduled is read before the timestamp is cleared, so a cancel made after
                // posting stops onRun even if the callback still arrives.
                boolean isScheduled = DelayedTask.this.isScheduled();
                DelayedTask.this.mArrivalTimestamp = 0;
                if (isScheduled && DelayedTask.this.mStarted) {
                    DelayedTask.this.onRun();
                }
            }
        };
    }

    public abstract void onRun();

    private Handler getHandler() {
        if (handler != null) {
            return handler;
        }
        synchronized (DelayedTask.class) {
            if (handler == null) {
                handler = new Handler(this.context.getContext().getMainLooper());
            }
        }
        return handler;
    }

    public void schedule(long delayMillis) {
        cancel();
        // A negative delay only cancels and posts nothing.
        if (delayMillis >= 0) {
            this.mArrivalTimestamp = this.context.getClock().currentTimeMillis();
            if (!getHandler().postDelayed(this.runnable, delayMillis)) {
                this.context.getLogger().getWarnLogger().warn("Failed to schedule delayed post. time", delayMillis);
            }
        }
    }

    public boolean isScheduled() {
        return this.mArrivalTimestamp != 0;
    }

    public void cancel() {
        this.mArrivalTimestamp = 0;
        getHandler().removeCallbacks(this.runnable);
    }
}
