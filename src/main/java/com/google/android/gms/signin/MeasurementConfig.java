/*
 * Supplies configuration for the measurement component: fixed limits, values from Flags defaults
 * (several clamped to a range), per-app settings read from the config store by getIntConfig and
 * getLongConfig, boolean manifest metadata, whether this is the app's main process, and a debug
 * system property. Context, logger and config store come from MeasurementComponent. Per-app
 * lookups fall back to the flag default whenever the app id is null, the stored setting is empty,
 * or it does not parse as a number, so callers always get a value.
 */
package com.google.android.gms.signin;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.ProcessUtils;

import java.lang.reflect.InvocationTargetException;

public class MeasurementConfig extends MeasurementComponent {
    /**
     * Formats the Play services version code as a dotted string: for a code of 12451000, dividing
     * by 1000 gives 12451, and the regex splits off the last three digits as 4 and 51, giving
     * 12.4.51. Quotients with fewer than four digits do not match and stay unchanged.
     */
    static final String VERSION = String.valueOf(GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE / 1000)
            .replaceAll("(\\d+)(\\d)(\\d\\d)", "$1.$2.$3");
    /**
     * Computed lazily by isMainProcess and then reused; null means not yet computed.
     */
    private Boolean mainProcess;

    MeasurementConfig(MeasurementContext context) {
        super(context);
    }

    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * Builds the config request URL from the scheme and authority flag defaults, a path of
     * config/app/ followed by appUrl, and query parameters for the instance id, the android
     * platform and a fixed gmp_version.
     */
    public String buildConfigUrl(String appUrl, String appId) {
        Uri.Builder builder = new Uri.Builder();
        String instanceIdKey = "app_instance_id";
        String platformKey = "platform";
        String versionKey = "gmp_version";
        builder.scheme(Flags.CONFIG_SCHEME.getDefaultValue()).encodedAuthority(Flags.CONFIG_AUTHORITY.getDefaultValue()).path(String.valueOf(appUrl).length() != 0 ? "config/app/".concat(String.valueOf(appUrl)) : new String("config/app/")).appendQueryParameter(instanceIdKey, appId).appendQueryParameter(platformKey, "android").appendQueryParameter(versionKey, String.valueOf(10260L));
        return builder.build().toString();
    }

    /**
     * Compares the manifest process name with the current process name under double-checked
     * locking, so the lookup runs once. When ApplicationInfo is unavailable the answer defaults to
     * true and a warning is logged; a null process name counts as not the main process.
     */
    public boolean isMainProcess() {
        if (this.mainProcess == null) {
            synchronized (this) {
                if (this.mainProcess == null) {
                    ApplicationInfo applicationInfo = getContext().getApplicationInfo();
                    String myProcessName = ProcessUtils.getMyProcessName();
                    if (applicationInfo != null) {
                        String processName = applicationInfo.processName;
                        this.mainProcess = Boolean.valueOf(processName != null && processName.equals(myProcessName));
                    }
                    if (this.mainProcess == null) {
                        this.mainProcess = Boolean.TRUE;
                        getLogger().getWarnLogger().warn("My process not in the list of running processes");
                    }
                }
            }
        }
        return this.mainProcess.booleanValue();
    }

    public boolean isLegacyPlatform() {
        return PlatformSupport.isLegacy();
    }

    /**
     * Returns null when the key is absent from the manifest metadata or any lookup step fails, and
     * the stored boolean otherwise, so callers can tell unset from false. checkNotEmpty requires a
     * non-empty key before any lookup.
     */
    Boolean getBooleanMetadata(String key) {
        Boolean value = null;
        Preconditions.checkNotEmpty(key);
        try {
            // A null PackageManager is logged and leaves the result null.
            if (getContext().getPackageManager() == null) {
                getLogger().getWarnLogger().warn("Failed to load metadata: PackageManager is null");
            } else {
                ApplicationInfo applicationInfo = PackageManagerWrapperFactory.from(getContext()).getApplicationInfo(
                        getContext().getPackageName(), 128);
                if (applicationInfo == null) {
                    getLogger().getWarnLogger().warn("Failed to load metadata: ApplicationInfo is null");
                } else if (applicationInfo.metaData == null) {
                    getLogger().getWarnLogger().warn("Failed to load metadata: Metadata bundle is null");
                } else if (applicationInfo.metaData.containsKey(key)) {
                    value = Boolean.valueOf(applicationInfo.metaData.getBoolean(key));
                }
            }
            return value;
        } catch (PackageManager.NameNotFoundException e) {
            getLogger().getWarnLogger().warn("Failed to load metadata: Package name not found", e);
            return value;
        }
    }

    /**
     * Null means the manifest leaves analytics collection unspecified.
     */
    public Boolean getAnalyticsEnabledFlag() {
        return getBooleanMetadata("firebase_analytics_collection_enabled");
    }

    /**
     * An unset or unreadable value counts as not deactivated.
     */
    public boolean isAnalyticsDeactivated() {
        Boolean booleanMetadata = getBooleanMetadata("firebase_analytics_collection_deactivated");
        return booleanMetadata != null && booleanMetadata.booleanValue();
    }

    long getSessionTimeoutMillis() {
        return Flags.SESSION_TIMEOUT_MILLIS.getDefaultValue().longValue();
    }

    long getInitialDelay() {
        return 60000L;
    }

    int getThreadPoolSize() {
        return 25;
    }

    int getMaxPendingTasks() {
        return 1000;
    }

    public int getMaxBufferSize() {
        return 2048;
    }

    /**
     * Delegates to getLongConfig with Flags.LONG_FLAG, so a null app id returns that flag's
     * default.
     */
    long getLongFlag(String str) {
        return getLongConfig(str, Flags.LONG_FLAG);
    }

    /**
     * Resolves a per-app long setting: with a null app id or an empty stored string the flag
     * default is used; otherwise the string is parsed and passed through flag.resolve. A stored
     * value such as 12x throws NumberFormatException and also falls back to the default.
     */
    public long getLongConfig(String appId, Flags.Entry<Long> flag) {
        long longValue;
        if (appId == null) {
            longValue = flag.getDefaultValue().longValue();
        } else {
            String value = getConfigStore().getSetting(appId, flag.getKey());
            if (TextUtils.isEmpty(value)) {
                longValue = flag.getDefaultValue().longValue();
            } else {
                try {
                    longValue = flag.resolve(Long.valueOf(value).longValue()).longValue();
                } catch (NumberFormatException e) {
                    longValue = flag.getDefaultValue().longValue();
                }
            }
        }
        return longValue;
    }

    /**
     * Same fallback rules as getLongConfig, parsing as an int; a value beyond the int range, such
     * as 3000000000, fails to parse and yields the default.
     */
    public int getIntConfig(String appId, Flags.Entry<Integer> flag) {
        int intValue;
        if (appId == null) {
            intValue = flag.getDefaultValue().intValue();
        } else {
            String value = getConfigStore().getSetting(appId, flag.getKey());
            if (TextUtils.isEmpty(value)) {
                intValue = flag.getDefaultValue().intValue();
            } else {
                try {
                    intValue = flag.resolve(Integer.valueOf(value).intValue()).intValue();
                } catch (NumberFormatException e) {
                    intValue = flag.getDefaultValue().intValue();
                }
            }
        }
        return intValue;
    }

    public long getVersionCode() {
        return 10260;
    }

    long getUploadTimeout() {
        return 61000L;
    }

    long getAlarmTimeout() {
        return 3600000L;
    }

    long getThrottleMillis() {
        return 15552000000L;
    }

    long getRetentionMillis() {
        return 15552000000L;
    }

    int getMaxRetryCount() {
        return 25;
    }

    int getMaxQueueSize() {
        return 500;
    }

    int getMaxNameLength() {
        return 40;
    }

    int getMaxValueLength() {
        return 100;
    }

    int getMaxRowCount() {
        return 1000;
    }

    String getDefaultPrefix() {
        return Flags.DEFAULT_PREFIX.getDefaultValue();
    }

    public String getDefaultDatabaseName() {
        return Flags.DEFAULT_DATABASE_NAME.getDefaultValue();
    }

    public String getDatabaseName() {
        return "google_app_measurement.db";
    }

    String getLocalDatabaseName() {
        return "google_app_measurement_local.db";
    }

    int getMaxParamLength(String str) {
        return getIntConfig(str, Flags.MAX_PARAM_LENGTH);
    }

    public int getTrackedEventLimit(String str) {
        return getIntConfig(str, Flags.TRACKED_EVENT_LIMIT);
    }

    /**
     * Negative configured values are raised to 0.
     */
    public int getMinEventLimit(String str) {
        return Math.max(0, getIntConfig(str, Flags.MIN_EVENT_LIMIT));
    }

    /**
     * Clamps the per-app value into 0 to 1000000: a stored -5 becomes 0 and 2000000 becomes
     * 1000000.
     */
    public int getMaxEventParams(String str) {
        return Math.max(0, Math.min(1000000, getIntConfig(str, Flags.MAX_EVENT_PARAMS)));
    }

    int getMaxMessageSize() {
        return 256;
    }

    public int getMaxUserPropertyNameLength(String str) {
        return getIntConfig(str, Flags.MAX_USER_PROPERTY_NAME_LENGTH);
    }

    /**
     * Ignores any per-app setting; a negative default becomes 0.
     */
    public int getMaxBundles() {
        return Math.max(0, Flags.MAX_BUNDLES.getDefaultValue().intValue());
    }

    public int getMinBatches() {
        // Never below 1, even if the flag default is zero or negative.
        return Math.max(1, Flags.MIN_BATCHES.getDefaultValue().intValue());
    }

    public int getMaxEventNameLength(String str) {
        return getIntConfig(str, Flags.MAX_EVENT_NAME_LENGTH);
    }

    public int getMaxBundleParams(String str) {
        return Math.max(0, Math.min(1000000, getIntConfig(str, Flags.MAX_BUNDLE_PARAMS)));
    }

    /**
     * Clamped into 0 to 2000, so a configured 5000 yields 2000.
     */
    int getMaxEventPerWindow(String str) {
        return Math.max(0, Math.min(2000, getIntConfig(str, Flags.MAX_EVENT_PER_WINDOW)));
    }

    public long getWindow() {
        return Math.max(0, Flags.WINDOW.getDefaultValue().longValue());
    }

    public long getMinTimeBetween() {
        return Math.max(0, Flags.MIN_TIME_BETWEEN.getDefaultValue().longValue());
    }

    public long getMinDelay() {
        return Math.max(0, Flags.MIN_DELAY.getDefaultValue().longValue());
    }

    public long getTimeoutMillis() {
        return Math.max(0, Flags.TIMEOUT.getDefaultValue().longValue());
    }

    public int getMaxDelayedEvents() {
        // Clamped into 0 to 20, so a default of 30 yields 20 and -1 yields 0.
        return Math.min(20, Math.max(0, Flags.MAX_DELAYED_EVENTS.getDefaultValue().intValue()));
    }

    public long getMaxEventDelay() {
        return Flags.MAX_EVENT_DELAY.getDefaultValue().longValue();
    }

    public long getMaxUploadDelay() {
        return Math.max(0, Flags.MAX_UPLOAD_DELAY.getDefaultValue().longValue());
    }

    public long getMinUploadDelay() {
        return Flags.MIN_UPLOAD_DELAY.getDefaultValue().longValue();
    }

    public long getUploadInterval() {
        return Flags.UPLOAD_INTERVAL.getDefaultValue().longValue();
    }

    public long getRetryInterval() {
        return Flags.RETRY_INTERVAL.getDefaultValue().longValue();
    }

    public long getUploadBackoffMillis() {
        return Flags.UPLOAD_BACKOFF.getDefaultValue().longValue();
    }

    public long getDefaultDelayMillis() {
        return 1000L;
    }

    public long getSessionGap() {
        return Math.max(0, Flags.SESSION_GAP.getDefaultValue().longValue());
    }

    public long getMinSessionGap() {
        return Math.max(0, Flags.MIN_SESSION_GAP.getDefaultValue().longValue());
    }

    public long getMinSessionDuration() {
        return Math.max(0, Flags.MIN_SESSION_DURATION.getDefaultValue().longValue());
    }

    public long getMaxConnections() {
        return Math.max(0, Flags.MAX_CONNECTIONS.getDefaultValue().longValue());
    }

    public long getMaxEventsPerSession() {
        // The int flag value is widened to the long return type.
        return Flags.MAX_EVENTS_PER_SESSION.getDefaultValue().intValue();
    }

    public long getMaxConcurrentUploads() {
        return Flags.MAX_CONCURRENT_UPLOADS.getDefaultValue().intValue();
    }

    public int getMaxConcurrentRequests() {
        return 40;
    }

    public int getMaxThreads() {
        return 24;
    }

    public int getMaxBatchCount() {
        return 100000;
    }

    int getBatchSize() {
        return 1000;
    }

    public int getMaxAppUserProperties() {
        return 36;
    }

    public int getMaxSessionEvents() {
        return 25;
    }

    /**
     * Reads the debug.firebase.analytics.app system property by reflection, since SystemProperties
     * is not a public API; any reflective failure is logged and yields an empty string, which is
     * also the default passed to get for an unset property.
     */
    public String getDebugProperty() {
        try {
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class)
                    .invoke(null, "debug.firebase.analytics.app", "");
        } catch (ClassNotFoundException e) {
            getLogger().getWarnLogger().warn("Could not find SystemProperties class", e);
            return "";
        } catch (NoSuchMethodException e2) {
            getLogger().getWarnLogger().warn("Could not find SystemProperties.get() method", e2);
            return "";
        } catch (IllegalAccessException e3) {
            getLogger().getWarnLogger().warn("Could not access SystemProperties.get()", e3);
            return "";
        } catch (InvocationTargetException e4) {
            getLogger().getWarnLogger().warn("SystemProperties.get() threw an exception", e4);
            return "";
        }
    }
}
