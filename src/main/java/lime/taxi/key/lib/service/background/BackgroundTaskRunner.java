/*
 * Runs Runnable tasks on a cached thread pool and hands each finished task back on the thread that
 * owns the Handler. Callers get an owner id from nextOwnerId, register a ResultListener under it,
 * and submit tasks with that id. After a task runs, even one that threw, the task object itself
 * goes through the Handler to the listener registered at that moment. The listener then reads the
 * task's own result fields. If no listener is registered by then, the result is logged and
 * dropped.
 */
package lime.taxi.key.lib.service.background;

import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class BackgroundTaskRunner {

    public interface ResultListener {

        void onResult(int taskId, Runnable task);
    }

    private static BackgroundTaskRunner instance = new BackgroundTaskRunner();

    /**
     * Counts up from zero, so the first owner id is 1. Zero is skipped only after the int wraps
     * around past -1.
     */
    private volatile AtomicInteger ownerCounter = new AtomicInteger(0);

    public int nextOwnerId()
    {
        int r = ownerCounter.incrementAndGet();
        if (r == 0)
        {
            // Empty is reserved
            r = ownerCounter.incrementAndGet();
        }
        return r;
    }

    private volatile AtomicInteger taskCounter = new AtomicInteger(0);
    private int nextTaskId()
    {
        return taskCounter.incrementAndGet();
    }

    /**
     * Maps owner id to listener. Every access is synchronized on this array, because listeners can
     * change from any thread while delivery reads it.
     */
    private SparseArray<ResultListener> listeners = new SparseArray<>();

    private Executor executor = Executors.newCachedThreadPool();

    public static BackgroundTaskRunner getInstance()
    {
        return instance;
    }

    public int submit(final int ownerId, final Runnable task)
    {
        // Task ids are not reserved like owner ids. The id is returned so the listener can match
        // onResult calls to the submissions it made.
        final int taskId = nextTaskId();

        executor.execute(new Runnable() {
            @Override
            public void run() {

                try
                {
                    // Process
                    task.run();
                }
                catch (Throwable e)
                {
                    Log.w(BackgroundTaskRunner.class.getName(), String.format("Exception while running background task %s for owner %s", taskId, ownerId), e);
                }

                // Deliver
                onTaskFinished(ownerId, taskId, task);
            }
        });

        return taskId;
    }

    /**
     * Built without a Looper argument, so it posts to the looper of whichever thread first
     * initialised this class. Results arrive on that thread.
     */
    Handler handler = new Handler();
    private void onTaskFinished(final int ownerId, final int taskId, final Runnable task)
    {
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliverResult(ownerId, taskId, task);
            }
        });
    }

    private void deliverResult(final int ownerId, final int taskId, final Runnable task)
    {
        ResultListener listener;
        synchronized (listeners)
        {
            // The listener is looked up at delivery time, not at submit time. Removing the owner's
            // listener before a task finishes discards that task's result.
            listener = listeners.get(ownerId);
        }

        if (listener != null)
        {
            listener.onResult(taskId, task);
        }
        else
        {
            Log.w(BackgroundTaskRunner.class.getName(), String.format("Background task %s cannot found listener for owner %s. Result discarded", taskId, ownerId));
        }
    }

    public void addListener(int ownerId, ResultListener listener)
    {
        synchronized (listeners)
        {
            listeners.put(ownerId, listener);
        }
    }

    public void removeListener(int owner)
    {
        synchronized (listeners)
        {
            listeners.remove(owner);
        }
    }
}
