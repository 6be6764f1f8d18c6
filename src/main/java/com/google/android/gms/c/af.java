/*
 * Runs an on-device analytics pipeline as a process-wide singleton built from an aj object. Events
 * and user properties are checked and stored through catch_() (if__8, do__19), and stored raw
 * events are packed into hourly batches (do__5 with aux). abstract_ uploads the batches and do__10
 * handles the reply, while do__13 fetches per-app configuration and do__21 applies it. protected_
 * and transient_ pick the next upload time, with backoff. throws_ marks an upload in flight, do__2
 * holds uploads after a failed delete, and public_ caches whether uploading is possible. Most
 * methods first call return_() and do__9(), and do__9 throws until the constructor sets import_.
 */
package com.google.android.gms.c;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;

import com.google.android.gms.measurement.AppMeasurement;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Central measurement framework controller.
 */
public class af {
    /**
     * The single shared instance. It is volatile so that the double-checked creation in
     * do__2(Context) publishes a fully built object to other threads.
     */
    private static volatile af if_;
    /**
     * Counter that do__11 increments. The constructor compares it with default_, which continue_
     * increments, and a mismatch is only logged.
     */
    private int boolean_;
    private int default_;
    /**
     * Reading of float_().if_() taken when deleting uploaded rows threw SQLiteException. While it
     * is non-zero, protected_ holds uploads for 3,600,000 ms from it and abstract_ only
     * reschedules. A clean upload in do__10, or a store that do__35 accepts in do__18, sets it
     * back to 0.
     */
    protected long do__2;
    /**
     * Set by strictfp_. protected_ schedules uploads only when this is true, and switch_ checks
     * the storage version only when it is true.
     */
    private boolean native_;
    /**
     * Cached result of if__9; null until it is first computed.
     */
    private Boolean public_;
    /**
     * Value of float_().if_() when if__9 last computed public_. A value of 0 forces it to compute
     * again.
     */
    private long return_;
    /**
     * Lock from tryLock in throws_. It is non-null only after a successful attempt.
     */
    private FileLock static_;
    /**
     * Read/write channel to the lock file. do__7 reads the 4-byte version through it (via
     * static_()) and do__25 writes it.
     */
    private FileChannel switch_;
    /**
     * Row ids of the batches in the current upload. do__22 sets it and do__10 clears it first
     * thing; private_ treats non-null as an upload still in flight.
     */
    private List<Long> throws_;
    private final Context for_;
    /**
     * Row cursor passed to catch_().do__28 while bundling, with -1 meaning unset. abstract_ loads
     * it from catch_().package_() when it is -1. It is reset to -1 when no app has batches, or
     * after a successful upload that does not start another.
     */
    private long extends_;
    private final com.google.android.gms.common.util.nul catch_;
    /**
     * Reading of catch_.do__2() taken once during construction and returned by default_().
     */
    private final long finally_;
    private final j int_;
    private final ab new_;
    private final y try_;
    private final au long_;
    private final m final_;
    private final v short_;
    private final k this_;
    private final w void_;
    private final g while_;
    private final c_2 double_;
    private final z break_;
    private final al class_;
    private final am const_;
    private final ak float_;
    private final aq throw_;
    private final aa super_;
    private final AppMeasurement else_;
    private final FirebaseAnalytics goto_;
    private final ao case_;
    private final ad char_;
    private final ae byte_;
    /**
     * Set after every component field is assigned. do__9 throws until then, so guarded methods
     * cannot run on a half-built instance.
     */
    private final boolean import_;

    /**
     * Creates each component by calling an aj method with this instance; most components get
     * transient_() before they are stored in their final field. Order matters because later steps
     * already read earlier fields through the checking getters: the log calls need try_ and the
     * debug check needs long_. It ends by setting import_ and handing for__2 to byte_.do__6 as a
     * Runnable.
     */
    af(aj builder) {
        com.google.android.gms.common.internal.nul.do__3(builder);
        for_ = builder.do__2;
        extends_ = -1L;
        catch_ = builder.void_(this);
        finally_ = catch_.do__2();
        int_ = builder.do__3(this);
        ab persistedConfig = builder.if_(this);
        persistedConfig.transient_();
        new_ = persistedConfig;
        y logger = builder.for_(this);
        logger.transient_();
        try_ = logger;
        // try_ must be assigned before this first try_() call, because try_() throws while the
        // field is null or its interface_() returns false.
        try_().public_().do__3("App measurement is starting up, version", int_().synchronized_());
        int_().a();
        try_().public_().do__2("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
        au stringValidator = builder.else_(this);
        stringValidator.transient_();
        long_ = stringValidator;
        m deviceInfo = builder.class_(this);
        deviceInfo.transient_();
        final_ = deviceInfo;
        v debugConfig = builder.const_(this);
        debugConfig.transient_();
        short_ = debugConfig;
        // break_() throws while long_ is null, so this check must come after long_ is assigned
        // above. The result of this__2 on the short_.while_() value only decides which hint
        // message is logged.
        int_().a();
        String debugApp = short_.while_();
        if (break_().this__2(debugApp)) {
            try_().public_()
                    .do__2("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
        } else {
            y.aux infoLog = try_().public_();
            String debugAppValue = String.valueOf(debugApp);
            // String.valueOf turns a null value into "null", so the length test only avoids
            // concatenating an empty string. Both branches give the same text when debugApp is
            // empty.
            infoLog.do__2(debugAppValue.length() != 0
                    ? "To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app "
                    .concat(debugAppValue)
                    : new String("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app "));
        }
        try_().return_().do__2("Debug-level message logging enabled");
        k eventStore = builder.goto_(this);
        eventStore.transient_();
        this_ = eventStore;
        w alarmScheduler = builder.long_(this);
        alarmScheduler.transient_();
        void_ = alarmScheduler;
        g eventDispatcher = builder.short_(this);
        eventDispatcher.transient_();
        while_ = eventDispatcher;
        double_ = builder.super_(this);
        z httpClient = builder.this_(this);
        httpClient.transient_();
        break_ = httpClient;
        al jobScheduler = builder.break_(this);
        jobScheduler.transient_();
        class_ = jobScheduler;
        am serviceConnector = builder.catch_(this);
        serviceConnector.transient_();
        const_ = serviceConnector;
        ak activityTracker = builder.char_(this);
        activityTracker.transient_();
        float_ = activityTracker;
        aq uploadScheduler = builder.float_(this);
        uploadScheduler.transient_();
        throw_ = uploadScheduler;
        super_ = builder.final_(this);
        else_ = builder.case_(this);
        goto_ = builder.byte_(this);
        ao gatekeeper = builder.new_(this);
        gatekeeper.transient_();
        case_ = gatekeeper;
        ad appConfigCache = builder.try_(this);
        appConfigCache.transient_();
        char_ = appConfigCache;
        ae taskScheduler = builder.int_(this);
        taskScheduler.transient_();
        byte_ = taskScheduler;
        // A mismatch between the do__11 and continue_ counts is logged as an error, and
        // construction carries on.
        if (boolean_ != default_) {
            try_().while_().do__4("Not all components initialized", boolean_, default_);
        }
        // From here on do__9 no longer throws.
        import_ = true;
        int_.a();
        // With an Application context, long_().while_() is called; otherwise only a log line is
        // written.
        if (for_.getApplicationContext() instanceof Application) {
            int sdkInt = Build.VERSION.SDK_INT;
            long_().while_();
        } else {
            try_().import_().do__2("Application context is not an Application");
        }
        // for__2 does not run inline; it is handed to byte_.do__6 as a Runnable.
        byte_.do__6(new Runnable() {
            @Override
            public void run() {
                af.this.for__2();
            }
        });
    }

    /**
     * Gets the singleton instance from the context, creating it if needed.
     *
     * @param context the context
     * @return the singleton instance
     */
    public static af do__2(Context context) {
        com.google.android.gms.common.internal.nul.do__3(context);
        com.google.android.gms.common.internal.nul.do__3(context.getApplicationContext());
        // Double-checked locking. The unsynchronized read keeps the common path lock-free, and the
        // second check inside the class lock stops two threads from each creating an instance
        // through aj.
        if (if_ == null) {
            synchronized (af.class) {
                if (if_ == null) {
                    if_ = new aj(context).do__2();
                }
            }
        }
        return if_;
    }

    /**
     * Null-only check, used by the getters break_, new_ and public_, whose components do not have
     * to pass interface_().
     */
    private void do__3(ah component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    /**
     * Decides whether a stored event counts as real-time. It is true when the event's parameter
     * names (event.try_) include "_r". Otherwise it is true only when else_().for__3 marks the
     * name as a conversion and the new_ count from catch_().do__14 for the day index extends_() is
     * still below int_().for__2. A null try_ gives false.
     */
    private boolean do__4(n event) {
        boolean realtime = false;
        if (event.try_ != null) {
            Iterator<String> iterator = event.try_.iterator();
            // The do/while walks the names until it meets "_r". Running out of names leads to the
            // conversion check instead.
            do {
                if (!iterator.hasNext()) {
                    boolean conversion = else_().for__3(event.do__2, event.if_);
                    k.aux counts = catch_().do__14(extends_(), event.do__2, false, false, false, false, false);
                    if (conversion && counts.new_ < int_().for__2(event.do__2)) {
                        realtime = true;
                    }
                    return realtime;
                }
            } while (!"_r".equals((String) iterator.next()));
            realtime = true;
        }
        return realtime;
    }

    /**
     * Bundles one group of stored raw events. catch_().do__28 feeds rows into an aux collector,
     * and blacklisted names are dropped. Conversion and real-time events get "_c" and "_r"
     * parameters, subject to two daily limits. The kept events are stored as one batch with
     * catch_().do__33, and every consumed raw row is deleted with do__31. Returns true only when
     * the stored batch holds at least one event.
     */
    private boolean do__5(String appId, long timestamp) {
        // Everything up to the finally sits between catch_().while_() and catch_().import_(), and
        // catch_().double_() is called on both normal exits.
        catch_().while_();
        try {
            aux collector = new aux();
            catch_().do__28(appId, timestamp, extends_, collector);
            if (!collector.do__5()) {
                boolean hasRealtime = false;
                ax.com1 batch = collector.do__2;
                // The array is sized for every collected event. kept advances only for events that
                // stay, and the copyOf below trims the unused slots.
                batch.if_ = new ax.con[collector.for_.size()];
                int kept = 0;
                for (int index = 0; index < collector.for_.size(); index++) {
                    if (else_().if__3(collector.do__2.break_, collector.for_.get(index).if_)) {
                        try_().import_()
                                .do__4("Dropping blacklisted raw event. appId", y.do__3(collector.do__2.break_),
                                collector.for_.get(index).if_);
                        // The ternary gives 0 when neither break__2 nor catch__2 holds for the
                        // app. Only then, and only for events other than "_err", is error 11
                        // reported via do__30 with the dropped name.
                        if ((!break_().break__2(collector.do__2.break_) && !break_().catch__2(collector.do__2.break_) ? 0 : 1)
                                == 0 && !"_err".equals(collector.for_.get(index).if_)) {
                            break_().do__30(11, "_ev", collector.for_.get(index).if_, 0);
                        }
                    } else {
                        // Events that are neither conversions nor accepted by break_().class__2
                        // keep their parameters and leave the batch's real-time flag unchanged.
                        boolean conversion = else_().for__3(collector.do__2.break_, collector.for_.get(index).if_);
                        boolean realtime;
                        if (!conversion && !break_().class__2(collector.for_.get(index).if_)) {
                            realtime = hasRealtime;
                        } else {
                            int hasConversionParam = 0;
                            int hasRealtimeParam = 0;
                            // A null parameter array becomes an empty one, so the scan and
                            // Arrays.copyOf below never see null.
                            if (collector.for_.get(index).do__2 == null) {
                                collector.for_.get(index).do__2 = new ax.nul[0];
                            }
                            // Any "_c" or "_r" already present is forced to 1 and remembered, so
                            // it is not appended a second time.
                            for (ax.nul param : collector.for_.get(index).do__2) {
                                if ("_c".equals(param.do__2)) {
                                    param.for_ = 1L;
                                    hasConversionParam = 1;
                                } else if ("_r".equals(param.do__2)) {
                                    param.for_ = 1L;
                                    hasRealtimeParam = 1;
                                }
                            }
                            // Appends "_c"=1 when the name is a conversion but the event had no
                            // such parameter; copyOf adds one slot at the end for it.
                            if (hasConversionParam == 0 && conversion) {
                                try_().static_().do__3("Marking event as conversion", collector.for_.get(index).if_);
                                ax.nul[] params = Arrays.copyOf(collector.for_.get(index).do__2,
                                        collector.for_.get(index).do__2.length + 1);
                                ax.nul param = new ax.nul();
                                param.do__2 = "_c";
                                param.for_ = 1L;
                                params[params.length - 1] = param;
                                collector.for_.get(index).do__2 = params;
                            }
                            // Every event that reaches this branch gets "_r"=1 if it lacked one,
                            // so it starts out as real-time.
                            if (hasRealtimeParam == 0) {
                                try_().static_().do__3("Marking event as real-time", collector.for_.get(index).if_);
                                ax.nul[] params = Arrays.copyOf(collector.for_.get(index).do__2,
                                        collector.for_.get(index).do__2.length + 1);
                                ax.nul param = new ax.nul();
                                param.do__2 = "_r";
                                param.for_ = 1L;
                                params[params.length - 1] = param;
                                collector.for_.get(index).do__2 = params;
                            }
                            realtime = true;
                            // When the count from do__14 (last flag true) exceeds int_().for__2
                            // for the app, the first "_r" parameter is removed again, whether it
                            // was just added or already present.
                            if (catch_().do__14(extends_(), collector.do__2.break_, false, false, false, false, true).new_
                                    > int_().for__2(collector.do__2.break_)) {
                                // Over the real-time limit: drop the "_r" parameter again
                                ax.con event = collector.for_.get(index);
                                // Finds the first "_r" and copies the parameters on either side
                                // into an array one slot shorter. Example: [a, _r, b] gives
                                // paramIndex 1; a is copied to slot 0 and b from slot 2 to slot 1,
                                // giving [a, b].
                                int paramIndex = 0;
                                while (paramIndex < event.do__2.length) {
                                    if (!"_r".equals(event.do__2[paramIndex].do__2)) {
                                        paramIndex++;
                                        continue;
                                    }
                                    ax.nul[] params = new ax.nul[event.do__2.length - 1];
                                    if (paramIndex > 0) {
                                        System.arraycopy(event.do__2, 0, params, 0, paramIndex);
                                    }
                                    if (paramIndex < params.length) {
                                        System.arraycopy(event.do__2, paramIndex + 1, params, paramIndex,
                                                params.length - paramIndex);
                                    }
                                    event.do__2 = params;
                                    break;
                                }
                                // Restores the previous value, so an event over the limit leaves
                                // hasRealtime as it was.
                                realtime = hasRealtime;
                            }
                            // A second limit, for conversions. It applies to names that au.do__19
                            // accepts when the for_ count from do__14 (third flag true) is above
                            // int_().if__2 for the app.
                            if (au.do__19(collector.for_.get(index).if_) && conversion && catch_()
                                    .do__14(extends_(), collector.do__2.break_, false, false, true, false, false).for_
                                    > int_().if__2(collector.do__2.break_)) {
                                try_().import_()
                                        .do__3("Too many conversions. Not logging as conversion. appId",
                                        y.do__3(collector.do__2.break_));
                                ax.con event = collector.for_.get(index);
                                int hasError = 0;
                                ax.nul conversionParam = null;
                                ax.nul[] allParams = event.do__2;
                                int length = allParams.length;
                                int paramIndex = 0;
                                // After this loop conversionParam is the last "_c" parameter,
                                // because every other entry copies the previous value back.
                                // hasError records whether any "_err" parameter exists.
                                while (paramIndex < length) {
                                    ax.nul current = allParams[paramIndex];
                                    if (!"_c".equals(current.do__2)) {
                                        if ("_err".equals(current.do__2)) {
                                            hasError = 1;
                                            current = conversionParam;
                                        } else {
                                            current = conversionParam;
                                        }
                                    }
                                    paramIndex++;
                                    conversionParam = current;
                                }
                                // If an "_err" parameter already exists, the "_c" parameter is
                                // removed outright; otherwise it is turned into "_err" with value
                                // 10. The removal copies every other entry, so the array shrinks
                                // by exactly one.
                                if (hasError != 0 && conversionParam != null) {
                                    ax.nul[] remaining = new ax.nul[event.do__2.length - 1];
                                    int count = 0;
                                    ax.nul[] source = event.do__2;
                                    int sourceLength = source.length;
                                    int sourceIndex = 0;
                                    while (sourceIndex < sourceLength) {
                                        ax.nul current = source[sourceIndex];
                                        int next;
                                        if (current != conversionParam) {
                                            next = count + 1;
                                            remaining[count] = current;
                                        } else {
                                            next = count;
                                        }
                                        sourceIndex++;
                                        count = next;
                                    }
                                    event.do__2 = remaining;
                                } else if (conversionParam != null) {
                                    conversionParam.do__2 = "_err";
                                    conversionParam.for_ = 10L;
                                } else {
                                    // A conversion with no "_c" parameter found is only logged.
                                    try_().while_()
                                            .do__3("Did not find conversion parameter. appId",
                                            y.do__3(collector.do__2.break_));
                                }
                            }
                        }
                        // kept is the next free slot and counts only events that were not
                        // blacklisted.
                        batch.if_[kept] = collector.for_.get(index);
                        kept++;
                        // Once an event stays real-time the flag stays true for later events,
                        // because the other paths only copy the old value back.
                        hasRealtime = realtime;
                    }
                }
                // Example: 5 collected events with 2 blacklisted gives kept 3, so the array is cut
                // from 5 slots to 3.
                if (kept < collector.for_.size()) {
                    batch.if_ = Arrays.copyOf(batch.if_, kept);
                }
                // do__6 passes the app id, the user properties and the kept events to
                // native_().do__15, and the result is stored on the batch.
                batch.native_ = do__6(collector.do__2.break_, collector.do__2.for_, batch.if_);
                // Starting values that any real timestamp replaces. The loop leaves the smallest
                // event time in new_ and the largest in try_. With no kept events they stay at
                // Long.MAX_VALUE and Long.MIN_VALUE.
                batch.new_ = Long.MAX_VALUE;
                batch.try_ = Long.MIN_VALUE;
                for (int index = 0; index < batch.if_.length; index++) {
                    ax.con event = batch.if_[index];
                    if (event.for_ < batch.new_) {
                        batch.new_ = event.for_;
                    }
                    if (event.for_ > batch.try_) {
                        batch.try_ = event.for_;
                    }
                }
                String batchAppId = collector.do__2.break_;
                // The stored app record is read for its fields and updated with the new time range
                // only when the batch has at least one event.
                d app = catch_().if__3(batchAppId);
                if (app == null) {
                    try_().while_().do__3("Bundling raw events w/o app info. appId", y.do__3(collector.do__2.break_));
                } else if (batch.if_.length > 0) {
                    long eventTime = app.case_();
                    // case_ is copied when non-zero. byte_ prefers app.byte_() and falls back to
                    // app.case_(), and a result of zero becomes null. Example: case_() 100 and
                    // byte_() 0 give case_ 100 and byte_ 100.
                    batch.case_ = eventTime != 0L ? Long.valueOf(eventTime) : null;
                    long otherTime = app.byte_();
                    if (otherTime != 0L) {
                        eventTime = otherTime;
                    }
                    batch.byte_ = eventTime != 0L ? Long.valueOf(eventTime) : null;
                    app.const_();
                    batch.throw_ = (int) app.break_();
                    // Gives the batch's earliest and latest event times to the app record, which
                    // do__24 then saves.
                    app.do__3(batch.new_);
                    app.if__2(batch.try_);
                    batch.while_ = app.import_();
                    catch_().do__24(app);
                }
                if (batch.if_.length > 0) {
                    int_().a();
                    aw.con config = else_().do__6(collector.do__2.break_);
                    // boolean_ takes the config's do__2 when there is one, or -1 when the app has
                    // no double_ value. With a double_ value but no config it is left unset and a
                    // warning is logged.
                    if (config != null && config.do__2 != null) {
                        batch.boolean_ = config.do__2;
                    } else if (TextUtils.isEmpty(collector.do__2.double_)) {
                        batch.boolean_ = -1L;
                    } else {
                        try_().import_()
                                .do__3("Did not find measurement config or missing version info. appId",
                                y.do__3(collector.do__2.break_));
                    }
                    // The batch is stored together with the hasRealtime flag.
                    catch_().do__33(batch, hasRealtime);
                }
                // The raw rows removed here include blacklisted ones, because the collector
                // recorded the row id of every event it accepted.
                catch_().do__31(collector.if_);
                catch_().char__2(batchAppId);
                catch_().double_();
                return batch.if_.length > 0;
            }
            // Reached only when the collector received no events.
            catch_().double_();
        } finally {
            catch_().import_();
        }
        return false;
    }

    /**
     * Delegates to native_().do__15, passing the events before the user properties.
     */
    private ax.aux[] do__6(String appId, ax.com3[] userProperties, ax.con[] events) {
        com.google.android.gms.common.internal.nul.do__5(appId);
        return native_().do__15(appId, events, userProperties);
    }

    /**
     * Brings the stored app record for appMetadata.do__2 in line with the metadata. The record is
     * created when missing, and do__4 and for__3 are applied again when new_().if__2 differs from
     * app.new_(). Each differing field is then copied: empty strings and a zero new_ never
     * overwrite, while the else_, try_, case_ and long_ values are copied whenever they differ.
     * catch_().do__24 saves the record only when something changed.
     */
    private void for_(e appMetadata) {
        // dirty starts at 1, so a difference in long_ alone forces a save; otherwise dirty takes
        // the value of changed.
        int dirty = 1;
        return_();
        do__9();
        com.google.android.gms.common.internal.nul.do__3(appMetadata);
        com.google.android.gms.common.internal.nul.do__5(appMetadata.do__2);
        d app = catch_().if__3(appMetadata.do__2);
        String instanceKey = new_().if__2(appMetadata.do__2);
        int changed = 0;
        if (app == null) {
            app = new d(this, appMetadata.do__2);
            app.do__4(new_().double_());
            app.for__3(instanceKey);
            changed = 1;
        } else if (!instanceKey.equals(app.new_())) {
            app.for__3(instanceKey);
            app.do__4(new_().double_());
            changed = 1;
        }
        if (!TextUtils.isEmpty(appMetadata.if_) && !appMetadata.if_.equals(app.int_())) {
            app.if__3(appMetadata.if_);
            changed = 1;
        }
        if (!TextUtils.isEmpty(appMetadata.goto_) && !appMetadata.goto_.equals(app.try_())) {
            app.int__3(appMetadata.goto_);
            changed = 1;
        }
        if (appMetadata.new_ != 0L && appMetadata.new_ != app.long_()) {
            app.int__2(appMetadata.new_);
            changed = 1;
        }
        if (!TextUtils.isEmpty(appMetadata.for_) && !appMetadata.for_.equals(app.char_())) {
            app.new__3(appMetadata.for_);
            changed = 1;
        }
        if (appMetadata.else_ != app.else_()) {
            app.for__2(appMetadata.else_);
            changed = 1;
        }
        // int_ is copied whenever it is non-null and different, so an empty string does overwrite
        // here, unlike the TextUtils checks around it.
        if (appMetadata.int_ != null && !appMetadata.int_.equals(app.goto_())) {
            app.try__3(appMetadata.int_);
            changed = 1;
        }
        if (appMetadata.try_ != app.this_()) {
            app.new__2(appMetadata.try_);
            changed = 1;
        }
        if (appMetadata.case_ != app.void__2()) {
            app.do__5(appMetadata.case_);
            changed = 1;
        }
        if (!TextUtils.isEmpty(appMetadata.byte_) && !appMetadata.byte_.equals(app.double_())) {
            app.byte__3(appMetadata.byte_);
            changed = 1;
        }
        if (appMetadata.long_ != app.native_()) {
            app.break__2(appMetadata.long_);
        } else {
            dirty = changed;
        }
        if (dirty != 0) {
            catch_().do__24(app);
        }
    }

    /**
     * Stricter than do__3: the component must be non-null and its interface_() must return true,
     * or IllegalStateException is thrown.
     */
    private void if_(ai component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
        if (!component.interface_()) {
            throw new IllegalStateException("Component not initialized");
        }
    }

    /**
     * True when catch_().extends_() holds or catch_().return_() names an app; abstract_ uploads
     * for that same return_() value. do__10, do__21 and protected_ use it to choose between
     * another upload and rescheduling.
     */
    private boolean interface_() {
        return_();
        do__9();
        return catch_().extends_() || !TextUtils.isEmpty(catch_().return_());
    }

    /**
     * Picks when the next upload runs, and does so only on the instance marked by strictfp_. When
     * nothing should run it calls double_().if_() and import_().while_(). Without a network, per
     * const_().while_(), it calls double_().do__2() instead. Otherwise it schedules
     * import_().do__3 with a delay built from transient_ and the 503/429 backoff time.
     */
    private void protected_() {
        return_();
        do__9();
        if (volatile_()) {
            // Uploads stay suspended for an hour after a database failure
            if (this.do__2 > 0L) {
                // Example: held at reading 1,000,000 and now 1,600,000 leaves 3,600,000 - 600,000
                // = 3,000,000 ms, so nothing is scheduled yet. Math.abs makes a reading that went
                // backwards count as elapsed time.
                long remaining = 3600000L - Math.abs(float_().if_() - this.do__2);
                if (remaining > 0L) {
                    try_().static_()
                            .do__3("Upload has been suspended. Will update scheduling later in approximately ms", remaining);
                    double_().if_();
                    import_().while_();
                    return;
                }
                // A hold that has run out is cleared so the normal path below runs.
                this.do__2 = 0L;
            }
            // Needs both if__9 and interface_ to be true; otherwise scheduling is stopped.
            if (if__9() && interface_()) {
                long nextUpload = transient_();
                // transient_ returns 0 when nothing is stored or when the failure backoff ran out.
                if (nextUpload == 0L) {
                    double_().if_();
                    import_().while_();
                } else if (!const_().while_()) {
                    double_().do__2();
                    import_().while_();
                } else {
                    // new_().new_ holds the time of the last 503 or 429 reply. When
                    // break_().do__36 returns false for that time and the window int_().p(), the
                    // upload waits until at least that time plus the window. Example: reply at
                    // 10,000, window 5,000 and nextUpload 12,000 give 15,000.
                    long lastBackoff = new_().new_.do__2();
                    long backoffWindow = int_().p();
                    long uploadTime = !break_().do__36(lastBackoff, backoffWindow)
                            ? Math.max(nextUpload, lastBackoff + backoffWindow) : nextUpload;
                    double_().if_();
                    long delay = uploadTime - float_().do__2();
                    // A time already in the past is replaced by the delay int_().t(), and
                    // new_().for_ is stamped with now.
                    if (delay <= 0L) {
                        delay = int_().t();
                        new_().for_.do__3(float_().do__2());
                    }
                    try_().static_().do__3("Upload scheduled in approximately ms", delay);
                    import_().do__3(delay);
                }
            } else {
                double_().if_();
                import_().while_();
            }
        }
    }

    /**
     * Returns the absolute time of the next upload, or 0 when none should be scheduled. The base
     * is the newest stored event time plus int_().w(). When catch_().finally_() or static_() is
     * true, a shorter delay is used: int_().s() if a debug app name is set, int_().r() if not. An
     * earlier attempt and a failure after the newest event can each push the time later.
     */
    private long transient_() {
        long now = float_().do__2();
        long defaultDelay = int_().w();
        int hasRealtime;
        if (!catch_().finally_() && !catch_().static_()) {
            hasRealtime = 0;
        } else {
            hasRealtime = 1;
        }
        long uploadDelay;
        if (hasRealtime != 0) {
            String debugApp = int_().z();
            // A debug app name that is set and is not ".none." selects int_().s().
            if (!TextUtils.isEmpty(debugApp) && !".none.".equals(debugApp)) {
                uploadDelay = int_().s();
            } else {
                uploadDelay = int_().r();
            }
        } else {
            uploadDelay = int_().q();
        }
        long lastSuccess = new_().for_.do__2();
        long lastFailure = new_().int_.do__2();
        // If both catch_() times are 0, nothing is stored, the result is 0 and scheduling stops.
        long lastEvent = Math.max(catch_().boolean_(), catch_().default_());
        long result;
        if (lastEvent == 0L) {
            result = 0L;
        } else {
            // now - |t - now| leaves past times unchanged and mirrors future ones into the past,
            // so no derived time lies after now. Example: with now 1,000, a t of 1,200 gives 800
            // and a t of 0 stays 0.
            long eventTime = now - Math.abs(lastEvent - now);
            long successTime = now - Math.abs(lastSuccess - now);
            long failureTime = now - Math.abs(lastFailure - now);
            long lastAttempt = Math.max(successTime, failureTime);
            result = eventTime + defaultDelay;
            // Requires a recorded attempt (lastAttempt > 0); the result is then measured from
            // whichever is earlier, the newest event or the last attempt.
            if (hasRealtime != 0 && lastAttempt > 0L) {
                result = Math.min(eventTime, lastAttempt) + uploadDelay;
            }
            // When do__36 returns false for the last attempt and the delay, the result becomes
            // lastAttempt + uploadDelay, replacing both earlier choices.
            if (!break_().do__36(lastAttempt, uploadDelay)) {
                result = lastAttempt + uploadDelay;
            }
            // Backoff applies only when the last failure is at or after the newest event. Each
            // round adds int_().x() times 1, 2, 4 and so on, and the first total past the failure
            // time is returned; 0 is returned if int_().y() rounds never pass it. Example: result
            // 1,000, x 500 and failure 2,000 give 1,500, then 2,500, which is returned.
            if (failureTime != 0L && failureTime >= eventTime) {
                // Exponential backoff after a failed upload
                for (int attempt = 0; attempt < int_().y(); attempt++) {
                    result += (1 << attempt) * int_().x();
                    if (result > failureTime) {
                        return result;
                    }
                }
                result = 0L;
            }
        }
        return result;
    }

    /**
     * Performs one upload, after checks in this order. Use of the service must be decided and
     * false; while do__2 is set it only reschedules; no upload may be in flight; the network must
     * be up. It first bundles raw events older than int_().o(), then loads stored batches for
     * catch_().return_(). It sends the batches that share the first non-empty final_ id and marks
     * their row ids as in flight. With no app to upload, it may instead fetch configuration for an
     * app that catch_().if__5 returns.
     */
    public void abstract_() {
        int i = 0;
        return_();
        do__9();
        int_().a();
        Boolean useService = new_().static_();
        if (useService == null) {
            try_().import_().do__2("Upload data called on the client side before use of service was decided");
        } else if (useService) {
            try_().while_().do__2("Upload called in the client side when service should be used");
        } else if (this.do__2 > 0L) {
            protected_();
        } else if (private_()) {
            try_().import_().do__2("Uploading requested multiple times");
        } else if (!const_().while_()) {
            try_().import_().do__2("Network not connected, ignoring upload request");
            protected_();
        } else {
            long now = float_().do__2();
            // Bundling first lets recent raw events go into this upload; do__26 passes a null app
            // id to do__5.
            do__26(now - int_().o());
            long lastUpload = new_().for_.do__2();
            if (lastUpload != 0L) {
                try_().return_()
                        .do__3("Uploading events. Elapsed time since last upload attempt (ms)",
                        Math.abs(now - lastUpload));
            }
            String appId = catch_().return_();
            if (!TextUtils.isEmpty(appId)) {
                // The cursor is fetched once and reused until it is reset to -1.
                if (extends_ == -1L) {
                    extends_ = catch_().package_();
                }
                int maxEvents = int_().case__2(appId);
                int maxBytes = int_().char__2(appId);
                // catch_().do__17 returns pairs of (batch, row id), limited by the int_().case__2
                // and char__2 values for the app.
                List batches = catch_().do__17(appId, maxEvents, maxBytes);
                if (!batches.isEmpty()) {
                    Iterator iterator = batches.iterator();
                    String commonId;
                    // Finds the first batch with a non-empty final_; commonId stays null when no
                    // batch has one.
                    while (true) {
                        if (!iterator.hasNext()) {
                            commonId = null;
                            break;
                        }
                        ax.com1 batch = (ax.com1) ((Pair) iterator.next()).first;
                        if (!TextUtils.isEmpty(batch.final_)) {
                            commonId = batch.final_;
                            break;
                        }
                    }
                    // Example: ids A, empty, A, B, A keep the first three batches. The list is cut
                    // at the first different non-empty id, and batches with no id stay in.
                    if (commonId != null) {
                        // Only batches sharing the same id go into one upload
                        for (int index = 0; index < batches.size(); index++) {
                            ax.com1 batch = (ax.com1) ((Pair) batches.get(index)).first;
                            if (!TextUtils.isEmpty(batch.final_) && !batch.final_.equals(commonId)) {
                                batches = batches.subList(0, index);
                                break;
                            }
                        }
                    }
                    // All chosen batches go into one request; the loop fills the batch array and
                    // rowIds in the same order.
                    ax.prn request = new ax.prn();
                    request.do__2 = new ax.com1[batches.size()];
                    List<Long> rowIds = new ArrayList<>(batches.size());
                    // Each batch is stamped with the send time now and with int_() values in
                    // const_ and import_.
                    for (; i < request.do__2.length; i++) {
                        request.do__2[i] = (ax.com1) ((Pair) batches.get(i)).first;
                        rowIds.add((Long) ((Pair) batches.get(i)).second);
                        request.do__2[i].const_ = int_().synchronized_();
                        request.do__2[i].int_ = now;
                        request.do__2[i].import_ = int_().a();
                    }
                    // The readable dump is built only when try_().do__9(2) is true.
                    String description = try_().do__9(2) ? au.if__3(request) : null;
                    byte[] payload = break_().do__46(request);
                    String uploadUrl = int_().n();
                    try {
                        URL url = new URL(uploadUrl);
                        // Row ids are marked in flight and new_().int_ is stamped with now before
                        // sending. A URL that fails to parse returns before either happens.
                        do__22(rowIds);
                        new_().int_.do__3(now);
                        String appName = request.do__2.length > 0 ? request.do__2[0].break_ : "?";
                        try_().static_().do__5("Uploading data. app, uncompressed size, data", appName, payload.length, description);
                        // The reply comes through the callback, which passes status, error and
                        // body to do__10. The app id and headers it also receives are ignored.
                        const_().do__6(appId, url, payload, null, new z.aux() {
                            @Override
                            public void do__2(String callbackAppId, int status, Throwable error, byte[] response,
                                    Map<String, List<String>> headers) {
                                af.this.do__10(status, error, response);
                            }
                        });
                        return;
                    } catch (MalformedURLException e) {
                        try_().while_().do__4("Failed to parse upload URL. Not uploading. appId", y.do__3(appId), uploadUrl);
                        return;
                    }
                }
            } else {
                // No app has pending batches, so the cursor is reset. The app that catch_().if__5
                // returns for the cutoff now - int_().o() then gets a configuration fetch through
                // do__13.
                extends_ = -1L;
                String staleAppId = catch_().if__5(now - int_().o());
                if (!TextUtils.isEmpty(staleAppId)) {
                    d app = catch_().if__3(staleAppId);
                    if (app != null) {
                        do__13(app);
                    }
                }
            }
        }
    }

    /**
     * Returns false whenever int_().c() is true. Otherwise the default is int_().d() when it is
     * set, or else true only when int_().e() is false; new_().for__3 then decides the final value.
     */
    public boolean boolean_() {
        boolean enabled = false;
        return_();
        do__9();
        if (!int_().c()) {
            Boolean flag = int_().d();
            if (flag != null) {
                enabled = flag;
            } else if (!int_().e()) {
                enabled = true;
            }
            enabled = new_().for__3(enabled);
        }
        return enabled;
    }

    /**
     * For the component getters that go through if_, access throws until the component exists and
     * its interface_() returns true. break_, new_ and public_ only need a non-null field, and
     * double_ has its own null check.
     */
    public au break_() {
        do__3(long_);
        return long_;
    }

    public y byte_() {
        // Unlike try_(), returns null instead of throwing when try_ is null or its interface_() is
        // false, so callers must check the result.
        return try_ != null && try_.interface_() ? try_ : null;
    }

    public ae case_() {
        if_(byte_);
        return byte_;
    }

    public k catch_() {
        if_(this_);
        return this_;
    }

    public ao char_() {
        if_(case_);
        return case_;
    }

    public w class_() {
        if_(void_);
        return void_;
    }

    public z const_() {
        if_(break_);
        return break_;
    }

    /**
     * Counterpart of do__11; the constructor compares the two counts.
     */
    void continue_() {
        default_++;
    }

    /**
     * The reading taken during construction.
     */
    long default_() {
        return finally_;
    }

    /**
     * Reads the stored version as a 4-byte big-endian int (ByteBuffer's default order) from
     * position 0; the bytes 00 00 00 02 give 2. Returns 0 in these cases: an empty file (read
     * returns -1, nothing logged), a short read (logged), an IOException, or a null or closed
     * channel.
     */
    int do__7(FileChannel channel) {
        int version = 0;
        return_();
        if (channel != null && channel.isOpen()) {
            ByteBuffer buffer = ByteBuffer.allocate(4);
            try {
                channel.position(0L);
                int read = channel.read(buffer);
                if (read != 4) {
                    if (read != -1) {
                        try_().import_().do__3("Unexpected data length. Bytes read", read);
                    }
                } else {
                    ((Buffer) buffer).flip();
                    // flip switches the buffer from filling to reading, so getInt starts at byte
                    // 0.
                    version = buffer.getInt();
                }
            } catch (IOException e) {
                try_().while_().do__3("Failed to read from channel", e);
            }
        } else {
            try_().while_().do__2("Bad chanel to read from");
        }
        return version;
    }

    /**
     * Rebuilds app metadata from the stored record. Returns null when there is no record, when the
     * record has no char_ value, or when the installed package's versionName differs from
     * app.char_(). If the package cannot be found, the metadata is still built.
     */
    e do__8(String appId) {
        d app = catch_().if__3(appId);
        e metadata;
        if (app != null && !TextUtils.isEmpty(app.char_())) {
            try {
                String versionName = lpt9.if_(final_()).if_(appId, 0).versionName;
                if (app.char_() != null && !app.char_().equals(versionName)) {
                    try_().import_().do__3("App version does not match; dropping. appId", y.do__3(appId));
                    return null;
                }
            } catch (PackageManager.NameNotFoundException e) {}
            // Fields the record does not hold get fixed values: null, false, 0L and 0.
            metadata = new e(appId, app.int_(), app.char_(), app.else_(), app.goto_(), app.long_(), app.this_(), null,
                    app.void__2(), false, app.try_(), app.native_(), 0L, 0);
        } else {
            try_().return_().do__3("No app data available; dropping", appId);
            metadata = null;
        }
        return metadata;
    }

    /**
     * Guard at the top of most methods; it throws until the constructor sets import_.
     */
    void do__9() {
        if (!import_) {
            throw new IllegalStateException("AppMeasurement is not initialized");
        }
    }

    /**
     * Handles the reply to an abstract_ upload. The in-flight ids are taken and cleared first, so
     * a new upload can start. A status other than 200 or 204, or any error, stamps a failure time,
     * plus a backoff stamp for 503 or 429, then reschedules. On success it stamps the success time
     * and clears the failure time. It deletes each uploaded row, then either uploads again at once
     * or resumes scheduling. A SQLiteException during the deletes holds uploads for an hour
     * through do__2.
     */
    protected void do__10(int status, Throwable error, byte[] response) {
        int zero = 0;
        return_();
        do__9();
        if (response == null) {
            // A null body becomes an empty array, so the response.length used in the log below
            // cannot fail.
            response = new byte[0];
        }
        List<Long> uploadedIds = this.throws_;
        this.throws_ = null;
        if (status != 200 && status != 204 || error != null) {
            try_().static_().do__4("Network upload failed. Will retry later. code, error", status, error);
            new_().int_.do__3(float_().do__2());
            // 503 and 429 also stamp new_().new_, which protected_ uses to hold off the next
            // upload for int_().p().
            if ((status == 503 || status == 429 ? 1 : zero) != 0) {
                new_().new_.do__3(float_().do__2());
            }
            protected_();
        } else {
            try {
                new_().for_.do__3(float_().do__2());
                new_().int_.do__3(0L);
                // protected_ runs here before the deletes, and again below when no follow-up
                // upload starts.
                protected_();
                try_().static_().do__4("Successful upload. Got network response. code, size", status, response.length);
                // The deletes sit between catch_().while_() and a finally catch_().import_();
                // catch_().double_() runs only when every delete completed.
                catch_().while_();
                try {
                    for (Long rowId : uploadedIds) {
                        catch_().do__22(rowId);
                    }
                    catch_().double_();
                } finally {
                    catch_().import_();
                }
                // More to send and a network present: upload again now instead of waiting for the
                // schedule.
                if (const_().while_() && interface_()) {
                    abstract_();
                } else {
                    extends_ = -1L;
                    protected_();
                }
                // A full success lifts any earlier hold.
                do__2 = 0L;
            } catch (SQLiteException e) {
                try_().while_().do__3("Database error while trying to delete uploaded bundles", e);
                // The hold starts at float_().if_(), the same reading that protected_ compares
                // with.
                do__2 = float_().if_();
                try_().static_().do__3("Disable upload, time", do__2);
            }
        }
    }

    /**
     * The ai argument is not used; only the count changes.
     */
    void do__11(ai component) {
        boolean_++;
    }

    /**
     * Sets one user property after checks. Nothing happens when appMetadata.if_ is empty. When
     * appMetadata.case_ is false, the app record is only synced. A name error from new__2 or a
     * value error from if__5 is reported through do__30 with "_ev", the name as processed by
     * do__29, and a length. Otherwise for__5 converts the value; a null result drops the property
     * without a log line, and any other value is stored.
     */
    void do__12(ar property, e appMetadata) {
        int zero = 0;
        return_();
        do__9();
        if (!TextUtils.isEmpty(appMetadata.if_)) {
            if (!appMetadata.case_) {
                for_(appMetadata);
            } else {
                int nameError = break_().new__2(property.if_);
                if (nameError != 0) {
                    String truncatedName = break_().do__29(property.if_, int_().import_(), true);
                    // Length of the raw name, or 0 when the name is null.
                    int length = property.if_ != null ? property.if_.length() : zero;
                    break_().do__30(nameError, "_ev", truncatedName, length);
                } else {
                    int valueError = break_().if__5(property.if_, property.do__2());
                    if (valueError != 0) {
                        String truncatedName = break_().do__29(property.if_, int_().import_(), true);
                        Object value = property.do__2();
                        // Only String or CharSequence values report a length; any other type
                        // reports 0.
                        int length = value != null && (value instanceof String || value instanceof CharSequence)
                                ? String.valueOf(value).length() : zero;
                        break_().do__30(valueError, "_ev", truncatedName, length);
                    } else {
                        Object value = break_().for__5(property.if_, property.do__2());
                        if (value != null) {
                            at stored = new at(appMetadata.do__2, property.byte_, property.if_, property.for_, value);
                            try_().return_().do__4("Setting user property", stored.for_, value);
                            catch_().while_();
                            try {
                                for_(appMetadata);
                                // for_ syncs the app record within the same bracket before the
                                // property is stored; do__32 returning false means the property
                                // was not added.
                                boolean added = catch_().do__32(stored);
                                catch_().double_();
                                if (added) {
                                    try_().return_().do__4("User property set", stored.for_, stored.new_);
                                } else {
                                    try_().while_()
                                            .do__4("Too many unique user properties are set. Ignoring user property",
                                            stored.for_, stored.new_);
                                    // When do__32 refuses the property, error 9 is reported with
                                    // no name.
                                    break_().do__30(9, null, null, 0);
                                }
                            } finally {
                                catch_().import_();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts a configuration fetch for one app. With an empty app.int_() nothing is fetched, and
     * do__21 is called directly with status 204, which it treats as a successful empty reply.
     * Otherwise the URL comes from int_().do__5. An If-Modified-Since header is sent when a cached
     * config and its stored last-modified value both exist. const_().do__5 reports the result back
     * through do__21.
     */
    void do__13(d app) {
        Map<String, String> headers = null;
        if (TextUtils.isEmpty(app.int_())) {
            do__21(app.if_(), 204, null, null, null);
        } else {
            String configUrl = int_().do__5(app.int_(), app.for_());
            try {
                URL url = new URL(configUrl);
                try_().static_().do__3("Fetching remote configuration", app.if_());
                aw.con config = else_().do__6(app.if_());
                String lastModified = else_().if__2(app.if_());
                if (config != null && !TextUtils.isEmpty(lastModified)) {
                    headers = new android.support.v4.util.ArrayMap<>();
                    headers.put("If-Modified-Since", lastModified);
                }
                const_().do__5(app.if_(), url, headers, new z.aux() {
                    @Override
                    public void do__2(String appId, int status, Throwable error, byte[] response,
                            Map<String, List<String>> responseHeaders) {
                        af.this.do__21(appId, status, error, response, responseHeaders);
                    }
                });
            } catch (MalformedURLException e) {
                try_().while_().do__4("Failed to parse config URL. Not fetching. appId", y.do__3(app.if_()), configUrl);
            }
        }
    }

    /**
     * Only checks the app id and syncs the app record.
     */
    void do__14(e appMetadata) {
        return_();
        do__9();
        com.google.android.gms.common.internal.nul.do__5(appMetadata.do__2);
        for_(appMetadata);
    }

    /**
     * Runs inside if__4 before the record sync. A different appMetadata.if_ deletes the app's
     * cached data through catch_().byte__3 and skips the version check. A changed version logs an
     * "_au" event whose "_pv" carries the previous app.char_() value. Example: stored 1.0 and
     * incoming 1.1 give "_au" with _pv=1.0.
     */
    void do__15(e appMetadata, long timestamp) {
        d app = catch_().if__3(appMetadata.do__2);
        if (app != null && app.int_() != null && !app.int_().equals(appMetadata.if_)) {
            try_().import_().do__3("New GMP App Id passed in. Removing cached database data. appId", y.do__3(app.if_()));
            catch_().byte__3(app.if_());
            app = null;
        }
        if (app != null && app.char_() != null && !app.char_().equals(appMetadata.for_)) {
            Bundle bundle = new Bundle();
            bundle.putString("_pv", app.char_());
            do__19(new r("_au", new p(bundle), "auto", timestamp), appMetadata);
        }
    }

    /**
     * For callers without metadata: do__8 rebuilds it, and a null result (no record, or a version
     * mismatch) drops the request.
     */
    void do__16(h property) {
        e metadata = do__8(property.if_);
        if (metadata != null) {
            do__17(property, metadata);
        }
    }

    /**
     * Adds or updates a conditional user property, working on a copy. If an active entry already
     * exists, its for_, new_, byte_ and else_ values are kept. An entry whose byte_ is empty
     * becomes active at once with timestamp copy.new_, which also logs its else_ event. Active
     * entries are written as a plain user property through do__32, and then the conditional record
     * is saved through do__34.
     */
    void do__17(h property, e appMetadata) {
        com.google.android.gms.common.internal.nul.do__3(property);
        com.google.android.gms.common.internal.nul.do__5(property.if_);
        com.google.android.gms.common.internal.nul.do__3(property.for_);
        com.google.android.gms.common.internal.nul.do__3(property.int_);
        com.google.android.gms.common.internal.nul.do__5(property.int_.if_);
        return_();
        do__9();
        if (!TextUtils.isEmpty(appMetadata.if_)) {
            if (!appMetadata.case_) {
                for_(appMetadata);
            } else {
                h copy = new h(property);
                catch_().while_();
                try {
                    h existing = catch_().int__2(copy.if_, copy.int_.if_);
                    int activatedNow;
                    // Because activatedNow stays 0 for an existing active entry, its else_ event
                    // is not logged again.
                    if (existing != null && existing.try_) {
                        copy.for_ = existing.for_;
                        copy.new_ = existing.new_;
                        copy.byte_ = existing.byte_;
                        copy.else_ = existing.else_;
                        activatedNow = 0;
                    } else if (TextUtils.isEmpty(copy.byte_)) {
                        ar attribute = copy.int_;
                        copy.int_ = new ar(attribute.if_, copy.new_, attribute.do__2(), attribute.byte_);
                        copy.try_ = true;
                        activatedNow = 1;
                    } else {
                        activatedNow = 0;
                    }
                    if (copy.try_) {
                        ar attribute = copy.int_;
                        at stored = new at(copy.if_, copy.for_, attribute.if_, attribute.for_, attribute.do__2());
                        if (catch_().do__32(stored)) {
                            try_().return_().do__5("User property updated immediately", copy.if_, stored.for_, stored.new_);
                        } else {
                            try_().while_()
                                    .do__5("(2)Too many active user properties, ignoring", y.do__3(copy.if_), stored.for_,
                                    stored.new_);
                        }
                        // The else_ event is logged through if__8 at time copy.new_, and only when
                        // the entry became active in this call.
                        if (activatedNow != 0 && copy.else_ != null) {
                            if__8(new r(copy.else_, copy.new_), appMetadata);
                        }
                    }
                    // do__34 returning false is only logged; the user property written above
                    // stays.
                    if (catch_().do__34(copy)) {
                        try_().return_().do__5("Conditional property added", copy.if_, copy.int_.if_, copy.int_.do__2());
                    } else {
                        try_().while_()
                                .do__5("Too many conditional properties, ignoring", y.do__3(copy.if_), copy.int_.if_,
                                copy.int_.do__2());
                    }
                    catch_().double_();
                } finally {
                    catch_().import_();
                }
            }
        }
    }

    /**
     * Stores one event with a batch header that describes the app and device. The header gets its
     * values from appMetadata and from the id pair from new_().do__3, or else the Settings.Secure
     * ANDROID_ID. Device values come from throw_(), and the app record adds its own values, being
     * created and saved first when missing. Every stored user property is attached. The header is
     * inserted first to get a row id, and the event is stored against that row with its real-time
     * flag from do__4.
     */
    void do__18(n event, e appMetadata) {
        return_();
        do__9();
        com.google.android.gms.common.internal.nul.do__3(event);
        com.google.android.gms.common.internal.nul.do__3(appMetadata);
        com.google.android.gms.common.internal.nul.do__5(event.do__2);
        com.google.android.gms.common.internal.nul.if__2(event.do__2.equals(appMetadata.do__2));
        ax.com1 batch = new ax.com1();
        batch.do__2 = 1;
        batch.char_ = "android";
        batch.break_ = appMetadata.do__2;
        batch.void_ = appMetadata.int_;
        batch.catch_ = appMetadata.for_;
        batch.return_ = (int) appMetadata.else_;
        batch.class_ = appMetadata.new_;
        batch.double_ = appMetadata.if_;
        // A zero try_ is sent as null, not 0.
        batch.super_ = appMetadata.try_ == 0L ? null : Long.valueOf(appMetadata.try_);
        // new_().do__3 returns a pair of an id and a Boolean. A non-empty id goes into final_, the
        // field abstract_ later groups batches by.
        Pair pair = new_().do__3(appMetadata.do__2);
        if (!TextUtils.isEmpty((CharSequence) pair.first)) {
            batch.final_ = (String) pair.first;
            batch.float_ = (Boolean) pair.second;
        } else if (!throw_().do__3(for_)) {
            String androidId = Settings.Secure.getString(for_.getContentResolver(), "android_id");
            if (androidId == null) {
                try_().import_().do__3("null secure ID. appId", y.do__3(batch.break_));
                androidId = "null";
            } else if (androidId.isEmpty()) {
                try_().import_().do__3("empty secure ID. appId", y.do__3(batch.break_));
            }
            batch.throws_ = androidId;
        }
        batch.goto_ = throw_().while_();
        batch.else_ = throw_().double_();
        batch.this_ = (int) throw_().import_();
        batch.long_ = throw_().native_();
        // Send-time fields stay null here; abstract_ fills const_, int_ and import_ when sending,
        // and do__5 sets new_ and try_.
        batch.const_ = null;
        batch.int_ = null;
        batch.new_ = null;
        batch.try_ = null;
        batch.default_ = appMetadata.long_;
        d app = catch_().if__3(appMetadata.do__2);
        // A missing record is created with all timestamps at 0 and saved at once, so batch.short_
        // and public_ can be read from it.
        if (app == null) {
            app = new d(this, appMetadata.do__2);
            app.do__4(new_().double_());
            app.int__3(appMetadata.goto_);
            app.if__3(appMetadata.if_);
            app.for__3(new_().if__2(appMetadata.do__2));
            app.try__2(0L);
            app.do__3(0L);
            app.if__2(0L);
            app.new__3(appMetadata.for_);
            app.for__2(appMetadata.else_);
            app.try__3(appMetadata.int_);
            app.int__2(appMetadata.new_);
            app.new__2(appMetadata.try_);
            app.do__5(appMetadata.case_);
            app.break__2(appMetadata.long_);
            catch_().do__24(app);
        }
        batch.short_ = app.for_();
        batch.public_ = app.try_();
        List<at> properties = catch_().do__16(appMetadata.do__2);
        batch.for_ = new ax.com3[properties.size()];
        for (int i = 0; i < properties.size(); i++) {
            ax.com3 property = new ax.com3();
            batch.for_[i] = property;
            property.if_ = properties.get(i).for_;
            property.do__2 = properties.get(i).int_;
            break_().do__33(property, properties.get(i).new_);
        }
        long rowId;
        // If the insert throws IOException the event is lost: it is logged and not stored.
        try {
            rowId = catch_().do__13(batch);
        } catch (IOException e) {
            try_().while_().do__4("Data loss. Failed to insert raw event metadata. appId", y.do__3(batch.break_), e);
            return;
        }
        // A store that do__35 accepts also lifts the upload hold.
        if (catch_().do__35(event, rowId, do__4(event))) {
            do__2 = 0L;
        }
    }

    /**
     * Logs an event and processes conditional user properties around it. Properties timed out at
     * the event time log their case_ events and are deleted. Expired ones lose the user property
     * and the conditional record and log their long_ events. Then the event itself is logged.
     * Finally, properties triggered by its name become active and their else_ events are logged.
     * break_().do__39 must accept the event first.
     */
    void do__19(r event, e appMetadata) {
        com.google.android.gms.common.internal.nul.do__3(appMetadata);
        com.google.android.gms.common.internal.nul.do__5(appMetadata.do__2);
        return_();
        do__9();
        String appId = appMetadata.do__2;
        long timestamp = event.int_;
        if (break_().do__39(event, appMetadata)) {
            // Without appMetadata.case_, only the app record is synced and no event is logged.
            if (!appMetadata.case_) {
                for_(appMetadata);
            } else {
                // All steps below sit between catch_().while_() and a finally catch_().import_();
                // catch_().double_() runs only when they all completed.
                catch_().while_();
                try {
                    // Each timed-out property logs its case_ event at once, and new__2 then
                    // deletes its conditional record.
                    for (h property : catch_().do__18(appId, timestamp)) {
                        if (property != null) {
                            try_().return_().do__5("User property timed out", property.if_, property.int_.if_,
                                    property.int_.do__2());
                            if (property.case_ != null) {
                                if__8(new r(property.case_, timestamp), appMetadata);
                            }
                            catch_().new__2(appId, property.int_.if_);
                        }
                    }
                    List<h> expired = catch_().if__6(appId, timestamp);
                    List expiredEvents = new ArrayList<>(expired.size());
                    for (h property : expired) {
                        if (property != null) {
                            try_().return_().do__5("User property expired", property.if_, property.int_.if_,
                                    property.int_.do__2());
                            catch_().if__9(appId, property.int_.if_);
                            if (property.long_ != null) {
                                expiredEvents.add(property.long_);
                            }
                            catch_().new__2(appId, property.int_.if_);
                        }
                    }
                    // Expired events are logged after the loop, so every removal happens before
                    // any of them; each copy takes the current event's time.
                    for (r expiredEvent : (List<r>) expiredEvents) {
                        if__8(new r(expiredEvent, timestamp), appMetadata);
                    }
                    // Properties that catch_().do__19 returns for this event name become active
                    // user properties stamped with the event time.
                    List<h> triggered = catch_().do__19(appId, event.do__2, timestamp);
                    List triggeredEvents = new ArrayList<>(triggered.size());
                    for (h property : triggered) {
                        if (property != null) {
                            ar attribute = property.int_;
                            at stored = new at(property.if_, property.for_, attribute.if_, timestamp, attribute.do__2());
                            if (catch_().do__32(stored)) {
                                try_().return_().do__5("User property triggered", property.if_, stored.for_, stored.new_);
                            } else {
                                try_().while_()
                                        .do__5("Too many active user properties, ignoring", y.do__3(property.if_),
                                        stored.for_, stored.new_);
                            }
                            if (property.else_ != null) {
                                triggeredEvents.add(property.else_);
                            }
                            // The conditional record is marked active with the stored value and
                            // saved through do__34, even when do__32 refused the user property.
                            property.int_ = new ar(stored);
                            property.try_ = true;
                            catch_().do__34(property);
                        }
                    }
                    // The triggering event is logged before the events it caused.
                    if__8(event, appMetadata);
                    for (r triggeredEvent : (List<r>) triggeredEvents) {
                        if__8(new r(triggeredEvent, timestamp), appMetadata);
                    }
                    catch_().double_();
                } finally {
                    catch_().import_();
                }
            }
        }
    }

    /**
     * Logs an event for an app, using metadata rebuilt from the stored record as in do__8. A
     * version mismatch drops the event. A missing package is logged unless the event is "_ui", and
     * the event is still logged.
     */
    void do__20(r event, String appId) {
        d app = catch_().if__3(appId);
        if (app != null && !TextUtils.isEmpty(app.char_())) {
            try {
                String versionName = lpt9.if_(final_()).if_(appId, 0).versionName;
                if (app.char_() != null && !app.char_().equals(versionName)) {
                    try_().import_().do__3("App version does not match; dropping event. appId", y.do__3(appId));
                    return;
                }
            } catch (PackageManager.NameNotFoundException e) {
                if (!"_ui".equals(event.do__2)) {
                    try_().import_().do__3("Could not find package. appId", y.do__3(appId));
                }
            }
            do__19(event,
                    new e(appId, app.int_(), app.char_(), app.else_(), app.goto_(), app.long_(), app.this_(), null,
                    app.void__2(), false, app.try_(), app.native_(), 0L, 0));
        } else {
            try_().return_().do__3("No app data available; dropping event", appId);
        }
    }

    /**
     * Handles a configuration reply. Statuses 200, 204 and 304 with no error count as success, and
     * 404 is treated as an empty config rather than a failure. A failure stamps app.case__2 and
     * the shared failure time, plus the backoff time for 503 or 429, calls else_().for__2 and
     * reschedules. Otherwise the reply goes to else_().do__8 and app.byte__2 is stamped; then
     * either an upload runs or scheduling resumes.
     */
    void do__21(String appId, int status, Throwable error, byte[] response, Map<String, List<String>> headers) {
        int zero = 0;
        return_();
        do__9();
        com.google.android.gms.common.internal.nul.do__5(appId);
        if (response == null) {
            response = new byte[0];
        }
        catch_().while_();
        try {
            d app = catch_().if__3(appId);
            // Example: 304 with no error gives 1; 500 gives 0; 200 with an error gives 0.
            int success = status != 200 && status != 204 && status != 304 || error != null ? 0 : 1;
            if (app == null) {
                try_().import_().do__3("App does not exist in onConfigFetched. appId", y.do__3(appId));
            } else if (success == 0 && status != 404) {
                app.case__2(float_().do__2());
                catch_().do__24(app);
                try_().static_().do__4("Fetching config failed. code, error", status, error);
                else_().for__2(appId);
                new_().int_.do__3(float_().do__2());
                if ((status == 503 || status == 429 ? 1 : zero) != 0) {
                    new_().new_.do__3(float_().do__2());
                }
                protected_();
            } else {
                // Only the first Last-Modified value is used, and missing headers give null.
                List<String> lastModifiedValues;
                if (headers != null) {
                    lastModifiedValues = headers.get("Last-Modified");
                } else {
                    lastModifiedValues = null;
                }
                String lastModified = lastModifiedValues != null && lastModifiedValues.size() > 0
                        ? lastModifiedValues.get(0) : null;
                // 200 and 204 store the body; 404 and 304 store an empty config only when none is
                // cached. When else_().do__8 returns false the method returns early, ending the
                // bracket without catch_().double_().
                if (status != 404 && status != 304) {
                    if (!else_().do__8(appId, response, lastModified)) {
                        return;
                    }
                } else if (else_().do__6(appId) == null && !else_().do__8(appId, null, null)) {
                    return;
                }
                app.byte__2(float_().do__2());
                catch_().do__24(app);
                // 404 and 304 take the same success path as 200; only the log line differs.
                if (status == 404) {
                    try_().native_().do__3("Config not found. Using empty config. appId", appId);
                } else {
                    try_().static_()
                            .do__4("Successfully fetched config. Got network response. code, size", status, response.length);
                }
                if (const_().while_() && interface_()) {
                    abstract_();
                } else {
                    protected_();
                }
            }
            catch_().double_();
            return;
        } finally {
            catch_().import_();
        }
    }

    /**
     * Needs a non-empty list. The ids are copied into a new ArrayList, so later changes to the
     * caller's list do not affect them. A second call before do__10 clears throws_ is logged and
     * ignored.
     */
    protected void do__22(List<Long> rowIds) {
        com.google.android.gms.common.internal.nul.if__2(!rowIds.isEmpty());
        if (throws_ != null) {
            try_().while_().do__2("Set uploading progress before finishing the previous upload");
        } else {
            throws_ = new ArrayList<>(rowIds);
        }
    }

    /**
     * The connected flag is not read; any change simply reschedules.
     */
    public void do__23(boolean connected) {
        protected_();
    }

    /**
     * Compares the stored and current storage versions. A downgrade is refused with false. An
     * upgrade is written through do__25 and gives false if writing fails. Equal versions give true
     * without writing.
     */
    boolean do__24(int previousVersion, int currentVersion) {
        boolean result = false;
        return_();
        if (previousVersion > currentVersion) {
            try_().while_().do__4("Panic: can't downgrade version. Previous, current version", previousVersion,
                    currentVersion);
        } else {
            if (previousVersion < currentVersion) {
                if (!do__25(currentVersion, static_())) {
                    try_().while_().do__4("Storage version upgrade failed. Previous, current version", previousVersion,
                            currentVersion);
                    return result;
                }
                try_().static_().do__4("Storage version upgraded. Previous, current version", previousVersion,
                        currentVersion);
            }
            result = true;
        }
        return result;
    }

    /**
     * Replaces the channel contents with version as 4 big-endian bytes: truncate to 0, write, then
     * force(true) to flush data and metadata. A size other than 4 afterwards is only logged and
     * still gives true. An IOException, or a null or closed channel, gives false.
     */
    boolean do__25(int version, FileChannel channel) {
        boolean success = true;
        return_();
        if (channel != null && channel.isOpen()) {
            ByteBuffer buffer = ByteBuffer.allocate(4);
            buffer.putInt(version);
            ((Buffer) buffer).flip();
            try {
                channel.truncate(0L);
                channel.write(buffer);
                channel.force(true);
                if (channel.size() != 4L) {
                    try_().while_().do__3("Error writing to channel. Bytes written", channel.size());
                }
            } catch (IOException e) {
                try_().while_().do__3("Failed to write to channel", e);
                success = false;
            }
        } else {
            try_().while_().do__2("Bad chanel to read from");
            success = false;
        }
        return success;
    }

    /**
     * Bundles raw events older than timestamp without an app id filter, and returns do__5's
     * result.
     */
    boolean do__26(long timestamp) {
        return do__5(null, timestamp);
    }

    public aa double_() {
        if (super_ == null) {
            throw new IllegalStateException("Network broadcast receiver not created");
        }
        return super_;
    }

    public ad else_() {
        if_(char_);
        return char_;
    }

    /**
     * Day index. It adds new_().native_() ms to float_().do__2() and divides by 86,400,000.
     * Example: 172,800,000 ms gives day 2.
     */
    long extends_() {
        return (float_().do__2() + new_().native_()) / 1000L / 60L / 60L / 24L;
    }

    public Context final_() {
        return for_;
    }

    /**
     * Only calls int_().a().
     */
    void finally_() {
        int_().a();
    }

    public com.google.android.gms.common.util.nul float_() {
        return catch_;
    }

    /**
     * First task after construction, posted by the constructor. It calls catch_().switch_() and
     * stamps new_().for_ on the first run. If uploading is impossible, it reports why, but only
     * when boolean_() is true. If uploading is possible, it reconciles a changed
     * while_().double_() id with the one that new_().public_() returns and calls
     * long_().import_(). It ends with protected_ to set up scheduling.
     */
    protected void for__2() {
        return_();
        catch_().switch_();
        // A zero value is replaced by now, giving transient_ and abstract_ a base time.
        if (new_().for_.do__2() == 0L) {
            new_().for_.do__3(float_().do__2());
        }
        if (!if__9()) {
            if (boolean_()) {
                if (!break_().goto__2("android.permission.INTERNET")) {
                    try_().while_().do__2("App is missing INTERNET permission");
                }
                if (!break_().goto__2("android.permission.ACCESS_NETWORK_STATE")) {
                    try_().while_().do__2("App is missing ACCESS_NETWORK_STATE permission");
                }
                int_().a();
                // The ac and an checks are reported only when lpt9's do__5() is false, the same
                // condition used in if__9.
                if (!lpt9.if_(final_()).do__5()) {
                    if (!ac.do__2(final_(), false)) {
                        try_().while_().do__2("AppMeasurementReceiver not registered/enabled");
                    }
                    if (!an.do__2(final_(), false)) {
                        try_().while_().do__2("AppMeasurementService not registered/enabled");
                    }
                }
                try_().while_().do__2("Uploading is not possible. App measurement disabled");
            }
        } else {
            int_().a();
            // Nothing is reconciled when while_().double_() is empty.
            if (!TextUtils.isEmpty(while_().double_())) {
                String storedAppId = new_().public_();
                if (storedAppId == null) {
                    new_().for__2(while_().double_());
                } else if (!storedAppId.equals(while_().double_())) {
                    try_().public_().do__2("Rechecking which service to use due to a GMP App Id change");
                    new_().switch_();
                    const_.return_();
                    const_.native_();
                    new_().for__2(while_().double_());
                }
            }
            int_().a();
            if (!TextUtils.isEmpty(while_().double_())) {
                long_().import_();
            }
        }
        protected_();
    }

    /**
     * Logs the first-open event "_f" with "_c" and "_r" set. Package manager data sets the flags:
     * _uwa when the app was updated after install, _sys and _sysu from ApplicationInfo.flags. _pfo
     * gets the value from catch_().case__2 when it is 0 or more. Missing package data is logged,
     * and the related flags stay 0.
     */
    void for__3(e appMetadata, long timestamp) {
        return_();
        do__9();
        d app = catch_().if__3(appMetadata.do__2);
        // A record with no app.int_() while the metadata has one gets byte__2 set to 0 and is
        // saved.
        if (app != null && TextUtils.isEmpty(app.int_()) && appMetadata != null && !TextUtils.isEmpty(appMetadata.if_)) {
            app.byte__2(0L);
            catch_().do__24(app);
        }
        Bundle bundle = new Bundle();
        bundle.putLong("_c", 1L);
        bundle.putLong("_r", 1L);
        bundle.putLong("_uwa", 0L);
        bundle.putLong("_pfo", 0L);
        bundle.putLong("_sys", 0L);
        bundle.putLong("_sysu", 0L);
        if (final_().getPackageManager() == null) {
            try_().while_()
                    .do__3("PackageManager is null, first open report might be inaccurate. appId",
                    y.do__3(appMetadata.do__2));
        } else {
            PackageInfo packageInfo;
            try {
                packageInfo = lpt9.if_(final_()).if_(appMetadata.do__2, 0);
            } catch (PackageManager.NameNotFoundException e) {
                try_().while_()
                        .do__4("Package info is null, first open report might be inaccurate. appId",
                        y.do__3(appMetadata.do__2), e);
                packageInfo = null;
            }
            // firstInstallTime equals lastUpdateTime until the first update, so _uwa is 1 only for
            // an updated install; a zero install time leaves it 0.
            if (packageInfo != null && packageInfo.firstInstallTime != 0L
                    && packageInfo.firstInstallTime != packageInfo.lastUpdateTime) {
                bundle.putLong("_uwa", 1L);
            }
            ApplicationInfo applicationInfo;
            try {
                applicationInfo = lpt9.if_(final_()).do__4(appMetadata.do__2, 0);
            } catch (PackageManager.NameNotFoundException e) {
                try_().while_()
                        .do__4("Application info is null, first open report might be inaccurate. appId",
                        y.do__3(appMetadata.do__2), e);
                applicationInfo = null;
            }
            if (applicationInfo != null) {
                // Bit 1 is ApplicationInfo.FLAG_SYSTEM; the 0x80 bit below is
                // FLAG_UPDATED_SYSTEM_APP.
                if ((applicationInfo.flags & 1) != 0) {
                    bundle.putLong("_sys", 1L);
                }
                if ((applicationInfo.flags & 0x80) != 0) {
                    bundle.putLong("_sysu", 1L);
                }
            }
        }
        // Negative values from case__2 are not recorded.
        long previousFirstOpen = catch_().case__2(appMetadata.do__2);
        if (previousFirstOpen >= 0L) {
            bundle.putLong("_pfo", previousFirstOpen);
        }
        do__19(new r("_f", new p(bundle), "auto", timestamp), appMetadata);
    }

    /**
     * Returns byte_ without the readiness check that case_() performs.
     */
    ae goto_() {
        return byte_;
    }

    /**
     * Reads the stored app's for_() value through case_().do__5, which returns a Future, and waits
     * up to 30,000 ms. Returns null when the record is missing, the wait times out or is
     * interrupted, or the task fails.
     */
    public String if__2(String appId) {
        Future future = case_().do__5(new Callable() {
            @Override
            public Object call() {
                return do__2();
            }

            public String do__2() {
                d app = af.this.catch_().if__3(appId);
                String instanceId;
                if (app == null) {
                    af.this.try_().import_().do__2("App info was null when attempting to get app instance id");
                    instanceId = null;
                } else {
                    instanceId = app.for_();
                }
                return instanceId;
            }
        });
        String result;
        try {
            result = (String) future.get(30000L, TimeUnit.MILLISECONDS);
        } catch (TimeoutException | InterruptedException | ExecutionException e) {
            try_().while_().do__4("Failed to get app instance id. appId", y.do__3(appId), e);
            result = null;
        }
        return result;
    }

    /**
     * Removes a user property. As in do__12, appMetadata.if_ must be set and case_ must be true;
     * otherwise only the app record is synced.
     */
    void if__3(ar property, e appMetadata) {
        return_();
        do__9();
        if (!TextUtils.isEmpty(appMetadata.if_)) {
            if (!appMetadata.case_) {
                for_(appMetadata);
            } else {
                try_().return_().do__3("Removing user property", property.if_);
                catch_().while_();
                try {
                    for_(appMetadata);
                    catch_().if__9(appMetadata.do__2, property.if_);
                    catch_().double_();
                    try_().return_().do__3("User property removed", property.if_);
                } finally {
                    catch_().import_();
                }
            }
        }
    }

    /**
     * Handles an app start. firstOpenTime defaults to now, and an app type other than 0 or 1 is
     * logged and treated as 0. If no counter exists yet for "_f" (type 0) or "_v" (type 1), this
     * is the first run. The _fot or _fvt property is then set, rounded up to the hour, the _f
     * event (for__3) or _v event (if__5) is logged, and then "_e". On later starts, "_cd" is
     * logged only when appMetadata.char_ is set.
     */
    public void if__4(e appMetadata) {
        return_();
        do__9();
        com.google.android.gms.common.internal.nul.do__3(appMetadata);
        com.google.android.gms.common.internal.nul.do__5(appMetadata.do__2);
        if (!TextUtils.isEmpty(appMetadata.if_)) {
            if (!appMetadata.case_) {
                for_(appMetadata);
            } else {
                long firstOpenTime = appMetadata.this_;
                if (firstOpenTime == 0L) {
                    firstOpenTime = float_().do__2();
                }
                int appType = appMetadata.void_;
                if (appType != 0 && appType != 1) {
                    try_().import_()
                            .do__4("Incorrect app type, assuming installed app. appId, appType",
                            y.do__3(appMetadata.do__2), appType);
                    appType = 0;
                }
                // do__15, the record sync and every logged event run between catch_().while_() and
                // a finally catch_().import_().
                catch_().while_();
                try {
                    do__15(appMetadata, firstOpenTime);
                    for_(appMetadata);
                    o counter = null;
                    if (appType == 0) {
                        counter = catch_().do__15(appMetadata.do__2, "_f");
                    } else if (appType == 1) {
                        counter = catch_().do__15(appMetadata.do__2, "_v");
                    }
                    // Rounding example: 5,400,000 ms gives (1 + 1) × 3,600,000 = 7,200,000. A time
                    // exactly on the hour, such as 3,600,000, also moves up to 7,200,000.
                    if (counter == null) {
                        // Rounded up to the next full hour
                        long roundedTime = (1L + firstOpenTime / 3600000L) * 3600000L;
                        if (appType == 0) {
                            do__12(new ar("_fot", firstOpenTime, Long.valueOf(roundedTime), "auto"), appMetadata);
                            for__3(appMetadata, firstOpenTime);
                        } else if (appType == 1) {
                            do__12(new ar("_fvt", firstOpenTime, Long.valueOf(roundedTime), "auto"), appMetadata);
                            if__5(appMetadata, firstOpenTime);
                        }
                        // int__2 logs "_e" with "_et"=1 after the first-run events.
                        int__2(appMetadata, firstOpenTime);
                    } else if (appMetadata.char_) {
                        new__2(appMetadata, firstOpenTime);
                    }
                    catch_().double_();
                } finally {
                    catch_().import_();
                }
            }
        }
    }

    /**
     * Logs event "_v" with "_c" and "_r" set to 1.
     */
    void if__5(e appMetadata, long timestamp) {
        return_();
        do__9();
        Bundle bundle = new Bundle();
        bundle.putLong("_c", 1L);
        bundle.putLong("_r", 1L);
        do__19(new r("_v", new p(bundle), "auto", timestamp), appMetadata);
    }

    void if__6(h property) {
        e metadata = do__8(property.if_);
        if (metadata != null) {
            if__7(property, metadata);
        }
    }

    /**
     * Removes a conditional user property, and also its user property if the entry had become
     * active. When property.long_ is present, break_().do__27 rebuilds that event with the stored
     * entry's for_ value, and the event is logged. A missing entry is only logged.
     */
    void if__7(h property, e appMetadata) {
        com.google.android.gms.common.internal.nul.do__3(property);
        com.google.android.gms.common.internal.nul.do__5(property.if_);
        com.google.android.gms.common.internal.nul.do__3(property.int_);
        com.google.android.gms.common.internal.nul.do__5(property.int_.if_);
        return_();
        do__9();
        if (!TextUtils.isEmpty(appMetadata.if_)) {
            if (!appMetadata.case_) {
                for_(appMetadata);
            } else {
                catch_().while_();
                try {
                    for_(appMetadata);
                    h existing = catch_().int__2(property.if_, property.int_.if_);
                    if (existing != null) {
                        try_().return_().do__4("Removing conditional user property", property.if_, property.int_.if_);
                        catch_().new__2(property.if_, property.int_.if_);
                        // The user property is removed only when the stored entry had been
                        // activated (existing.try_).
                        if (existing.try_) {
                            catch_().if__9(property.if_, property.int_.if_);
                        }
                        if (property.long_ != null) {
                            Bundle bundle = property.long_.if_ != null ? property.long_.if_.if_() : null;
                            if__8(break_().do__27(property.long_.do__2, bundle, existing.for_, property.long_.int_, true,
                                    false), appMetadata);
                        }
                    } else {
                        try_().import_().do__4("Conditional user property doesn't exist", y.do__3(property.if_),
                                property.int_.if_);
                    }
                    catch_().double_();
                } finally {
                    catch_().import_();
                }
            }
        }
    }

    /**
     * Checks and stores one event. Blacklisted names are dropped: ordinary apps get error 11,
     * while apps flagged by break__2 or catch__2 refetch configuration once the last fetch is
     * older than int_().h(). Purchase values update a per-currency user property, and do__14
     * counts are checked against total, public and error limits. Origin and debug parameters are
     * added, and do__18 stores the event after its per-name counter. Only an event that is fully
     * stored reaches protected_ and the timing log.
     */
    void if__8(r event, e appMetadata) {
        com.google.android.gms.common.internal.nul.do__3(appMetadata);
        com.google.android.gms.common.internal.nul.do__5(appMetadata.do__2);
        long nanoTime = System.nanoTime();
        return_();
        do__9();
        String appId = appMetadata.do__2;
        // do__39 must accept the event, as in do__19.
        if (break_().do__39(event, appMetadata)) {
            if (!appMetadata.case_) {
                for_(appMetadata);
            } else if (else_().if__3(appId, event.do__2)) {
                try_().import_().do__4("Dropping blacklisted event. appId", y.do__3(appId), event.do__2);
                int internal;
                if (!break_().break__2(appId) && !break_().catch__2(appId)) {
                    internal = 0;
                } else {
                    internal = 1;
                }
                if (internal == 0 && !"_err".equals(event.do__2)) {
                    break_().do__30(11, "_ev", event.do__2, 0);
                }
                if (internal != 0) {
                    d app = catch_().if__3(appId);
                    if (app != null) {
                        long lastFetch = Math.max(app.class_(), app.catch_());
                        // Math.abs also covers a time reading that went backwards. The last fetch
                        // is the later of class_() and catch_().
                        if (Math.abs(float_().do__2() - lastFetch) > int_().h()) {
                            try_().return_().do__2("Fetching config for blacklisted app");
                            do__13(app);
                        }
                    }
                }
            } else {
                // The event text is built only when try_().do__9(2) is true.
                if (try_().do__9(2)) {
                    try_().static_().do__3("Logging event", event);
                }
                catch_().while_();
                // The labelled block lets the total-limit path leave the try, still running the
                // finally, while skipping protected_ and the timing log below.
                logged: {
                    try {
                        Bundle params = event.if_.if_();
                        for_(appMetadata);
                        if ("_iap".equals(event.do__2) || "ecommerce_purchase".equals(event.do__2)) {
                            String currency = params.getString("currency");
                            long value;
                            if ("ecommerce_purchase".equals(event.do__2)) {
                                // Purchase values are stored in millionths. Example: value 1.25
                                // becomes 1,250,000. A double of exactly 0 falls back to reading
                                // the value as a long, so an integer 3 gives 3,000,000.
                                double amount = params.getDouble("value") * 1E06;
                                if (amount == 0.0) {
                                    amount = params.getLong("value") * 1E06;
                                }
                                // These are the bounds of a long. Values outside them, and NaN
                                // (which fails both tests), end processing after
                                // catch_().double_() with no event stored.
                                if (!(amount <= 9.223372036854776E18) || !(amount >= -9.223372036854776E18)) {
                                    try_().import_()
                                            .do__4("Data lost. Currency value is too big. appId", y.do__3(appId), amount);
                                    catch_().double_();
                                    return;
                                }
                                value = Math.round(amount);
                            } else {
                                // For "_iap" the value is read as a long, without scaling.
                                value = params.getLong("value");
                            }
                            if (!TextUtils.isEmpty(currency)) {
                                String currencyCode = currency.toUpperCase(Locale.US);
                                // Only three letters are accepted after upper-casing; "usd"
                                // becomes "USD" and the property name becomes "_ltv_USD".
                                if (currencyCode.matches("[A-Z]{3}")) {
                                    String prefix = String.valueOf("_ltv_");
                                    String code = String.valueOf(currencyCode);
                                    String propertyName;
                                    if (code.length() != 0) {
                                        propertyName = prefix.concat(code);
                                    } else {
                                        propertyName = new String(prefix);
                                    }
                                    at existing = catch_().for__3(appId, propertyName);
                                    at updated;
                                    // An existing Long value is increased; 2,000,000 plus
                                    // 1,250,000 gives 3,250,000. Otherwise catch_().do__26 is
                                    // called with int_().new__2(appId) - 1 before the property
                                    // starts at this value.
                                    if (existing != null && existing.new_ instanceof Long) {
                                        long longValue = (Long) existing.new_;
                                        updated = new at(appId, event.for_, propertyName, float_().do__2(), value + longValue);
                                    } else {
                                        catch_().do__26(appId, int_().new__2(appId) - 1);
                                        updated = new at(appId, event.for_, propertyName, float_().do__2(), value);
                                    }
                                    if (!catch_().do__32(updated)) {
                                        try_().while_()
                                                .do__5("Too many unique user properties are set. Ignoring user property. appId",
                                                y.do__3(appId), updated.for_, updated.new_);
                                        break_().do__30(9, null, null, 0);
                                    }
                                }
                            }
                        }
                        // do__14 is called with true, publicEvent and isError. The counts it
                        // returns are checked in order: total, public, error.
                        boolean publicEvent = au.do__19(event.do__2);
                        boolean isError = "_err".equals(event.do__2);
                        k.aux counts = catch_().do__14(extends_(), appId, true, publicEvent, false, isError, false);
                        long excess = counts.if_ - int_().default_();
                        if (excess > 0L) {
                            // The log line appears on the 1st, 1001st, 2001st and later excess
                            // events in that pattern, but error 16 is reported every time.
                            if (excess % 1000L == 1L) {
                                try_().while_()
                                        .do__4("Data loss. Too many events logged. appId, count", y.do__3(appId),
                                        counts.if_);
                            }
                            break_().do__30(16, "_ev", event.do__2, 0);
                            catch_().double_();
                            // catch_().double_() is called before leaving even though the event is
                            // dropped.
                            break logged;
                        }
                        if (publicEvent) {
                            long publicExcess = counts.do__2 - int_().extends_();
                            if (publicExcess > 0L) {
                                if (publicExcess % 1000L == 1L) {
                                    try_().while_()
                                            .do__4("Data loss. Too many public events logged. appId, count",
                                            y.do__3(appId), counts.do__2);
                                }
                                break_().do__30(16, "_ev", event.do__2, 0);
                                catch_().double_();
                                return;
                            }
                        }
                        if (isError) {
                            long errorExcess = counts.int_ - int_().do__2(appMetadata.do__2);
                            if (errorExcess > 0L) {
                                // For errors the log line appears only on the first excess event,
                                // and no error code is reported.
                                if (errorExcess == 1L) {
                                    try_().while_()
                                            .do__4("Too many error events logged. appId, count", y.do__3(appId),
                                            counts.int_);
                                }
                                catch_().double_();
                                return;
                            }
                        }
                        // Adds the origin as "_o". Apps that pass this__2 also get "_dbg" and "_r"
                        // set to 1.
                        break_().do__32(params, "_o", event.for_);
                        if (break_().this__2(appId)) {
                            break_().do__32(params, "_dbg", 1L);
                            break_().do__32(params, "_r", 1L);
                        }
                        // catch_().for__2 returns how many stored events it deleted, and a
                        // positive count is logged as data loss.
                        long deleted = catch_().for__2(appId);
                        if (deleted > 0L) {
                            try_().import_()
                                    .do__4("Data lost. Too many events stored on disk, deleted. appId", y.do__3(appId),
                                    deleted);
                        }
                        // The entry starts with a previous time of 0. When a counter exists, do__3
                        // rebuilds the entry with counter.new_, and the counter moves to this
                        // event's time.
                        n entry = new n(this, event.for_, appId, event.do__2, event.int_, 0L, params);
                        o counter = catch_().do__15(appId, entry.if_);
                        o updatedCounter;
                        if (counter == null) {
                            long eventNames = catch_().else__2(appId);
                            int_().boolean_();
                            // A new event name is refused once 500 names are stored for the app
                            // and reported as error 8. This return skips catch_().double_().
                            if (eventNames >= 500L) {
                                try_().while_()
                                        .do__5("Too many event names used, ignoring event. appId, name, supported count",
                                        y.do__3(appId), entry.if_, int_().boolean_());
                                break_().do__30(8, null, null, 0);
                                return;
                            }
                            updatedCounter = new o(appId, entry.if_, 0L, 0L, entry.int_);
                        } else {
                            entry = entry.do__3(this, counter.new_);
                            updatedCounter = counter.do__3(entry.int_);
                        }
                        catch_().do__25(updatedCounter);
                        // The counter is saved before the event, within the same bracket.
                        do__18(entry, appMetadata);
                        catch_().double_();
                        if (try_().do__9(2)) {
                            try_().static_().do__3("Event recorded", entry);
                        }
                    } finally {
                        catch_().import_();
                    }
                    protected_();
                    // Adding 500,000 ns before dividing rounds to the nearest millisecond;
                    // 2,600,000 ns gives 3 ms.
                    try_().static_()
                            .do__3("Background event processing time, ms",
                            (System.nanoTime() - nanoTime + 500000L) / 1000000L);
                    return;
                }
            }
        }
    }

    /**
     * Decides whether this process can upload. It needs INTERNET and ACCESS_NETWORK_STATE granted,
     * and either lpt9's do__5() or both the ac and an checks. break_().case__2 on the
     * while_().double_() id then decides. A true result is cached from then on, and a false one is
     * computed again after more than 1,000 ms on float_().if_().
     */
    protected boolean if__9() {
        boolean fallback = false;
        do__9();
        return_();
        // Re-checked at most once per second while uploading is not possible
        if (public_ == null || return_ == 0L
                || public_ != null && !public_ && Math.abs(float_().if_() - return_) > 1000L) {
            // The time is recorded before the checks run, so the next interval counts from the
            // start of this one.
            return_ = float_().if_();
            int_().a();
            public_ = break_().goto__2("android.permission.INTERNET")
                    && break_().goto__2("android.permission.ACCESS_NETWORK_STATE")
                    && (lpt9.if_(final_()).do__5() || ac.do__2(final_(), false) && an.do__2(final_(), false)) ? true
                    : fallback;
            if (public_) {
                public_ = break_().case__2(while_().double_());
            }
        }
        return public_;
    }

    /**
     * Past the package_() call the body works inside one catch_() bracket. It returns an empty
     * array when the record is missing or app.void__2() is false. Otherwise it fills a
     * single-batch request with one event, from the app record, throw_() values and stored user
     * properties, and advances that event name's counter. It serializes the request into bytes for
     * break_().do__47, and an IOException gives null.
     */
    public byte[] if__10(r event, String appId) {
        do__9();
        return_();
        package_();
        com.google.android.gms.common.internal.nul.do__3(event);
        com.google.android.gms.common.internal.nul.do__5(appId);
        ax.prn request = new ax.prn();
        catch_().while_();
        try {
            d app = catch_().if__3(appId);
            if (app == null) {
                try_().return_().do__3("Log and bundle not available. package_name", appId);
                return new byte[0];
            }
            if (!app.void__2()) {
                try_().return_().do__3("Log and bundle disabled. package_name", appId);
                return new byte[0];
            }
            ax.com1 batch = new ax.com1();
            request.do__2 = new ax.com1[]{batch};
            batch.do__2 = 1;
            batch.char_ = "android";
            batch.break_ = app.if_();
            batch.void_ = app.goto_();
            batch.catch_ = app.char_();
            batch.return_ = (int) app.else_();
            batch.class_ = app.long_();
            batch.double_ = app.int_();
            batch.super_ = app.this_();
            Pair pair = new_().do__3(app.if_());
            if (!TextUtils.isEmpty((CharSequence) pair.first)) {
                batch.final_ = (String) pair.first;
                batch.float_ = (Boolean) pair.second;
            }
            batch.goto_ = throw_().while_();
            batch.else_ = throw_().double_();
            batch.this_ = (int) throw_().import_();
            batch.long_ = throw_().native_();
            batch.short_ = app.for_();
            batch.public_ = app.try_();
            List<at> properties = catch_().do__16(app.if_());
            batch.for_ = new ax.com3[properties.size()];
            for (int i = 0; i < properties.size(); i++) {
                ax.com3 property = new ax.com3();
                batch.for_[i] = property;
                property.if_ = properties.get(i).for_;
                property.do__2 = properties.get(i).int_;
                break_().do__33(property, properties.get(i).new_);
            }
            Bundle bundle = event.if_.if_();
            // Only "_iap" is forced to "_c" and "_r" here; other events keep their parameters.
            if ("_iap".equals(event.do__2)) {
                bundle.putLong("_c", 1L);
                try_().return_().do__2("Marking in-app purchase as real-time");
                bundle.putLong("_r", 1L);
            }
            bundle.putString("_o", event.for_);
            if (break_().this__2(batch.break_)) {
                break_().do__32(bundle, "_dbg", 1L);
                break_().do__32(bundle, "_r", 1L);
            }
            // A new counter is created with 1L where if__8 uses 0L, and an existing one also gets
            // do__2() after do__3.
            o counter = catch_().do__15(appId, event.do__2);
            long previousTimestamp;
            if (counter == null) {
                o updatedCounter = new o(appId, event.do__2, 1L, 0L, event.int_);
                catch_().do__25(updatedCounter);
                previousTimestamp = 0L;
            } else {
                previousTimestamp = counter.new_;
                o updatedCounter = counter.do__3(event.int_).do__2();
                catch_().do__25(updatedCounter);
            }
            n entry = new n(this, event.for_, appId, event.do__2, event.int_, previousTimestamp, bundle);
            ax.con eventProto = new ax.con();
            batch.if_ = new ax.con[]{eventProto};
            eventProto.for_ = entry.int_;
            eventProto.if_ = entry.if_;
            eventProto.int_ = entry.new_;
            // One parameter slot per name in entry.try_, filled in iteration order, with do__34
            // setting each value.
            eventProto.do__2 = new ax.nul[entry.try_.do__2()];
            Iterator<String> iterator = entry.try_.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                String name = iterator.next();
                ax.nul param = new ax.nul();
                eventProto.do__2[index] = param;
                param.do__2 = name;
                Object value = entry.try_.do__3(name);
                break_().do__34(param, value);
                index++;
            }
            batch.native_ = do__6(app.if_(), batch.for_, batch.if_);
            // With a single event, both ends of the batch time range are that event's time.
            batch.new_ = eventProto.for_;
            batch.try_ = eventProto.for_;
            long eventTime = app.case_();
            batch.case_ = eventTime != 0L ? Long.valueOf(eventTime) : null;
            long otherTime = app.byte_();
            if (otherTime != 0L) {
                eventTime = otherTime;
            }
            batch.byte_ = eventTime != 0L ? Long.valueOf(eventTime) : null;
            app.const_();
            batch.throw_ = (int) app.break_();
            batch.const_ = int_().synchronized_();
            batch.int_ = float_().do__2();
            batch.import_ = Boolean.TRUE;
            app.do__3(batch.new_);
            app.if__2(batch.try_);
            catch_().do__24(app);
            catch_().double_();
        } finally {
            catch_().import_();
        }
        try {
            // The array is sized by request.byte_() and filled through bs.do__5 and request.do__4
            // before break_().do__47 gets it.
            byte[] bytes = new byte[request.byte_()];
            bs output = bs.do__5(bytes);
            request.do__4(output);
            output.if__10();
            return break_().do__47(bytes);
        } catch (IOException e) {
            try_().while_().do__4("Data loss. Failed to bundle and serialize. appId", y.do__3(appId), e);
            return null;
        }
    }

    public aq import_() {
        if_(throw_);
        return throw_;
    }

    public j int_() {
        return int_;
    }

    void int__2(e appMetadata, long timestamp) {
        Bundle bundle = new Bundle();
        bundle.putLong("_et", 1L);
        do__19(new r("_e", new p(bundle), "auto", timestamp), appMetadata);
    }

    public ak long_() {
        if_(float_);
        return float_;
    }

    public g native_() {
        if_(while_);
        return while_;
    }

    public ab new_() {
        do__3(new_);
        return new_;
    }

    void new__2(e appMetadata, long timestamp) {
        Bundle bundle = new Bundle();
        do__19(new r("_cd", new p(bundle), "auto", timestamp), appMetadata);
    }

    /**
     * Always throws IllegalStateException after calling int_().a().
     */
    void package_() {
        int_().a();
        throw new IllegalStateException("Unexpected call on client side");
    }

    /**
     * True while the ids stored by do__22 are waiting for do__10.
     */
    protected boolean private_() {
        return_();
        return throws_ != null;
    }

    public c_2 public_() {
        do__3(double_);
        return double_;
    }

    /**
     * Most methods call this first; it only delegates to case_().new_().
     */
    public void return_() {
        case_().new_();
    }

    public al short_() {
        if_(class_);
        return class_;
    }

    /**
     * The channel opened by throws_, or null before that.
     */
    FileChannel static_() {
        return switch_;
    }

    /**
     * Marks this instance as the uploader. Only the first call logs and runs switch_; later calls
     * just keep native_ true.
     */
    void strictfp_() {
        return_();
        do__9();
        if (!native_) {
            try_().public_().do__2("This instance being marked as an uploader");
            switch_();
        }
        native_ = true;
    }

    public am super_() {
        if_(const_);
        return const_;
    }

    /**
     * Checks the storage version only on the uploader, and only when the lock file could be
     * locked. do__24 compares the value read by do__7 with while_().native_() and may rewrite it.
     */
    void switch_() {
        return_();
        do__9();
        if (volatile_() && throws_()) {
            do__24(do__7(static_()), while_().native_());
        }
    }

    public AppMeasurement this_() {
        return else_;
    }

    public m throw_() {
        if_(final_);
        return final_;
    }

    /**
     * Opens the lock file named by this_.public_() in the app's files directory and tries a
     * non-blocking exclusive lock. tryLock returns null when another process holds the lock, which
     * gives false, and open or I/O failures also give false. The channel stays in switch_ even
     * when locking fails.
     */
    boolean throws_() {
        return_();
        String lockName = this_.public_();
        File filesDir = final_().getFilesDir();
        File file = new File(filesDir, lockName);
        try {
            switch_ = new RandomAccessFile(file, "rw").getChannel();
            static_ = switch_.tryLock();
            if (static_ != null) {
                try_().static_().do__2("Storage concurrent access okay");
                return true;
            }
            try_().while_().do__2("Storage concurrent data access panic");
        } catch (FileNotFoundException e) {
            try_().while_().do__3("Failed to acquire storage lock", e);
        } catch (IOException e) {
            try_().while_().do__3("Failed to access storage lock file", e);
        }
        return false;
    }

    public y try_() {
        if_(try_);
        return try_;
    }

    public FirebaseAnalytics void_() {
        return goto_;
    }

    /**
     * Returns the uploader flag set by strictfp_, behind the usual return_ and do__9 calls.
     */
    boolean volatile_() {
        return_();
        do__9();
        return native_;
    }

    public v while_() {
        if_(short_);
        return short_;
    }

    /**
     * Collector that do__5 passes to catch_().do__28. do__3 receives the batch header, then do__2
     * is called for each raw row and returns whether more are wanted. An event is accepted only
     * while it is in the same hour as the first one and the total size stays below int_().k().
     * Accepted row ids are kept in if_ so do__5 can delete them.
     */
    private class aux implements k.con {
        /**
         * Batch header set by do__3.
         */
        ax.com1 do__2;
        /**
         * Accepted events, created on first use; null or empty means nothing was collected (see
         * do__5).
         */
        List<ax.con> for_;
        /**
         * Row ids, in the same order as for_.
         */
        List<Long> if_;
        /**
         * Running total of event.byte_() over the accepted events.
         */
        long int_;

        /**
         * Hour index from the event time: 7,200,000 and 10,799,999 ms both give 2, while
         * 10,800,000 gives 3.
         */
        private long do__4(ax.con event) {
            return event.for_ / 1000L / 60L / 60L;
        }

        @Override
        public void do__3(ax.com1 metadata) {
            com.google.android.gms.common.internal.nul.do__3(metadata);
            this.do__2 = metadata;
        }

        /**
         * True when no event was accepted.
         */
        boolean do__5() {
            return for_ == null || for_.isEmpty();
        }

        /**
         * Returns false to reject this event, when it falls in a different hour or the size total
         * would reach int_().k(). After accepting an event it also returns false once int_().l()
         * events are held. Example: with l() = 3, the third accepted event returns false.
         */
        @Override
        public boolean do__2(long rowId, ax.con event) {
            com.google.android.gms.common.internal.nul.do__3(event);
            if (for_ == null) {
                for_ = new ArrayList<>();
            }
            if (if_ == null) {
                if_ = new ArrayList<>();
            }
            boolean accept;
            // A batch holds events of a single hour only
            if (for_.size() > 0 && do__4(for_.get(0)) != do__4(event)) {
                accept = false;
            } else {
                // A total equal to the limit is rejected, and int_ changes only when an event is
                // accepted.
                long size = int_ + event.byte_();
                if (size >= af.this.int_().k()) {
                    accept = false;
                } else {
                    int_ = size;
                    for_.add(event);
                    if_.add(Long.valueOf(rowId));
                    accept = for_.size() < af.this.int_().l();
                }
            }
            return accept;
        }
    }
}
