/*
 * Gives each component short access to its sibling components and shared services by forwarding
 * every getter and check to the MeasurementContext it was built with. That context is the only
 * state held; nothing is cached, so each call asks the context again. The two thread checks go
 * through the TaskScheduler that the context returns.
 */
package com.google.android.gms.signin;

import android.content.Context;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.Clock;

class ComponentDelegate {
    /**
     * Set once in the constructor and never null, so the forwarding methods below dereference it
     * without further checks.
     */
    protected final MeasurementContext measurementContext;

    ComponentDelegate(MeasurementContext measurementContext) {
        // Rejects a null context at construction, rather than letting it fail later inside one of
        // the forwarding calls.
        Preconditions.checkNotNull(measurementContext);
        this.measurementContext = measurementContext;
    }

    public EventStore getEventStore() {
        return this.measurementContext.getEventStore();
    }

    public EventUploader getEventUploader() {
        return this.measurementContext.getEventUploader();
    }

    public ServiceConnector getServiceConnector() {
        return this.measurementContext.getServiceConnector();
    }

    public NetworkStateMonitor getNetworkStateMonitor() {
        return this.measurementContext.getNetworkStateMonitor();
    }

    public ScreenTracker getScreenTracker() {
        return this.measurementContext.getScreenTracker();
    }

    public StringValidator getStringValidator() {
        return this.measurementContext.getStringValidator();
    }

    public AppConfigCache getAppConfigCache() {
        return this.measurementContext.getAppConfigCache();
    }

    public DeviceInfo getDeviceInfo() {
        return this.measurementContext.getDeviceInfo();
    }

    public SessionTracker getSessionTracker() {
        return this.measurementContext.getSessionTracker();
    }

    public TaskScheduler getTaskScheduler() {
        return this.measurementContext.getTaskScheduler();
    }

    /**
     * checkStarted and checkNotStarted defer entirely to the context, so any exception or state
     * rule comes from there.
     */
    public void checkStarted() {
        this.measurementContext.checkStarted();
    }

    public EventProcessor getEventProcessor() {
        return this.measurementContext.getEventProcessor();
    }

    public void checkNotStarted() {
        this.measurementContext.checkNotStarted();
    }

    /**
     * Fetches the scheduler from the context on every call, so the check uses whatever scheduler
     * the context returns at that moment.
     */
    public void checkOnWorkerThread() {
        this.measurementContext.getTaskScheduler().checkOnWorkerThread();
    }

    public IdentityManager getIdentityManager() {
        return this.measurementContext.getIdentityManager();
    }

    public void checkNotOnWorkerThread() {
        this.measurementContext.getTaskScheduler().checkNotOnWorkerThread();
    }

    public AppLogger getAppLogger() {
        return this.measurementContext.getAppLogger();
    }

    public PersistedConfig getPersistedConfig() {
        return this.measurementContext.getPersistedConfig();
    }

    public Clock getClock() {
        return this.measurementContext.getClock();
    }

    public ConfigFetcher getConfigFetcher() {
        return this.measurementContext.getConfigFetcher();
    }

    public ConditionalEventHandler getConditionalEventHandler() {
        return this.measurementContext.getConditionalEventHandler();
    }

    public Context getContext() {
        return this.measurementContext.getContext();
    }
}
