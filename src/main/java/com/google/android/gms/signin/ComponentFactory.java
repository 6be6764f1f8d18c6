/*
 * Builds a MeasurementContext and supplies the components it uses. newMeasurementContext passes
 * this factory into the new context, and each create method returns a component bound to the
 * context it is given. The factory itself holds only the application context, taken from whatever
 * Context it is handed. Every create method except createClock constructs a new object per call,
 * while createClock hands back one shared default clock.
 */
package com.google.android.gms.signin;

import android.content.Context;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;
import com.google.android.gms.measurement.AppMeasurement;
import com.google.firebase.analytics.FirebaseAnalytics;

public class ComponentFactory {
    /**
     * Holds the application context rather than the caller's Context, which keeps a shorter-lived
     * Context such as an Activity from being retained by this factory.
     */
    final Context applicationContext;

    public ComponentFactory(Context context) {
        Preconditions.checkNotNull(context);
        Context applicationContext = context.getApplicationContext();
        // The derived application context gets its own null check, so a missing one fails here at
        // construction instead of in a later component.
        Preconditions.checkNotNull(applicationContext);
        this.applicationContext = applicationContext;
    }

    /**
     * The create methods are package-private and not final. A subclass in this package can
     * therefore override any of them to supply a different component, while newMeasurementContext
     * stays unchanged.
     */
    IdentityManager createIdentityManager(MeasurementContext measurementContext) {
        return new IdentityManager(measurementContext);
    }

    FirebaseAnalytics createFirebaseAnalytics(MeasurementContext measurementContext) {
        return new FirebaseAnalytics(measurementContext);
    }

    AppMeasurement createAppMeasurement(MeasurementContext measurementContext) {
        return new AppMeasurement(measurementContext);
    }

    EventProcessor createEventProcessor(MeasurementContext measurementContext) {
        return new EventProcessor(measurementContext);
    }

    ServiceConnector createServiceConnector(MeasurementContext measurementContext) {
        return new ServiceConnector(measurementContext);
    }

    DeviceInfo createDeviceInfo(MeasurementContext measurementContext) {
        return new DeviceInfo(measurementContext);
    }

    ScreenTracker createScreenTracker(MeasurementContext measurementContext) {
        return new ScreenTracker(measurementContext);
    }

    /**
     * Hands this factory to the new context, and each call yields a separate context object.
     */
    public MeasurementContext newMeasurementContext() {
        return new MeasurementContext(this);
    }

    ConfigFetcher createConfigFetcher(MeasurementContext measurementContext) {
        return new ConfigFetcher(measurementContext);
    }

    StringValidator createStringValidator(MeasurementContext measurementContext) {
        return new StringValidator(measurementContext);
    }

    AdIdProvider createAdIdProvider(MeasurementContext measurementContext) {
        return new AdIdProvider(measurementContext);
    }

    ReferrerHandler createReferrerHandler(MeasurementContext measurementContext) {
        return new ReferrerHandler(measurementContext);
    }

    AppLogger createAppLogger(MeasurementContext measurementContext) {
        return new AppLogger(measurementContext);
    }

    NetworkStateMonitor createNetworkStateMonitor(MeasurementContext measurementContext) {
        return new NetworkStateMonitor(measurementContext);
    }

    PersistedConfig createPersistedConfig(MeasurementContext measurementContext) {
        return new PersistedConfig(measurementContext);
    }

    TaskScheduler createTaskScheduler(MeasurementContext measurementContext) {
        return new TaskScheduler(measurementContext);
    }

    EventStore createEventStore(MeasurementContext measurementContext) {
        return new EventStore(measurementContext);
    }

    SessionTracker createSessionTracker(MeasurementContext measurementContext) {
        return new SessionTracker(measurementContext);
    }

    EventUploader createEventUploader(MeasurementContext measurementContext) {
        return new EventUploader(measurementContext);
    }

    ConditionalEventHandler createConditionalEventHandler(MeasurementContext measurementContext) {
        return new ConditionalEventHandler(measurementContext);
    }

    InstallTracker createInstallTracker(MeasurementContext measurementContext) {
        return new InstallTracker(measurementContext);
    }

    AppConfigCache createAppConfigCache(MeasurementContext measurementContext) {
        return new AppConfigCache(measurementContext);
    }

    /**
     * Ignores its argument and returns DefaultClock's shared instance, so every context built
     * through this method gets the same clock object.
     */
    Clock createClock(MeasurementContext measurementContext) {
        return DefaultClock.getInstance();
    }
}
