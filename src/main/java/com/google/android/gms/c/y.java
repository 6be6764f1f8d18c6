/*
 * Formats a message with up to three arguments and writes it to the Android log under the tag in
 * do__3, and for warn and error levels also queues a short entry for storage in persisted config.
 * Callers get one of nine preset aux objects from the accessors and call its do__2 to do__5, which
 * all pass through do__8. When redaction is on, do__4 turns values into coarse forms: long numbers
 * become a magnitude range, throwables become a class name plus at most one stack frame, and
 * unknown objects become "-". The persist path needs a scheduler that is set and initialized, and
 * persisted config that is initialized when the queued task runs.
 */
package com.google.android.gms.c;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.google.android.gms.measurement.AppMeasurement;

public class y extends ai {
    private final long for_;
    private final String do__3;
    /**
     * Set only to 'C' or 'c', chosen by throw_().b(); throw_().a() does not change the result.
     */
    private final char if_;
    private final aux int_;
    private final aux new_;
    private final aux try_;
    private final aux byte_;
    private final aux case_;
    private final aux char_;
    private final aux else_;
    private final aux goto_;
    private final aux long_;

    y(af context) {
        super(context);
        this.do__3 = throw_().do__4();
        this.for_ = throw_().synchronized_();
        this.if_ = throw_().b() ? (throw_().a() ? 'C' : 'C') : (throw_().a() ? 'c' : 'c');
        // Levels follow android.util.Log priorities (6 error, 5 warn, 4 info, 3 debug, 2 verbose);
        // error and warn each get a plain variant and two flagged variants.
        this.int_ = new aux(6, false, false);
        this.new_ = new aux(6, true, false);
        this.try_ = new aux(6, false, true);
        this.byte_ = new aux(5, false, false);
        this.case_ = new aux(5, true, false);
        this.char_ = new aux(5, false, true);
        this.else_ = new aux(4, false, false);
        this.goto_ = new aux(3, false, false);
        this.long_ = new aux(2, false, false);
    }

    /**
     * Wrapping in con makes do__4 print the text as is even when redacting; null stays null and is
     * later printed as an empty string.
     */
    protected static Object do__3(String input) {
        return input == null ? null : new con(input);
    }

    /**
     * Integers are widened to long first so both follow the same rules; null gives "" and Boolean
     * is always printed as is.
     */
    static String do__4(boolean enable, Object object) {
        String result;
        if (object == null) result = "";
        else {
            Object obj = object;
            if (obj instanceof Integer) {
                Integer i = (Integer) obj;
                obj = (long) i;
            }

            if (obj instanceof Long) {
                if (!enable)
                    return String.valueOf(obj);
                // Numbers below 100 in magnitude are logged verbatim; for larger ones only the
                // order of magnitude of the negative or positive value is logged.
                if (Math.abs((Long) obj) < 100L)
                    return String.valueOf(obj);
                // Example with redaction on: 12345 has 5 digits, giving 10^4 and 10^5-1, so
                // "10000...99999"; -250 gives "-100...-999".
                String sign = String.valueOf(obj).charAt(0) == '-' ? "-" : "";
                String valueStr = String.valueOf(Math.abs((Long) obj));
                long roundedValue = Math.round(Math.pow(10.0d, valueStr.length() - 1));
                long roundedValue2 = Math.round(Math.pow(10.0d, valueStr.length()) - 1.0d);
                return new StringBuilder((String.valueOf(sign).length() + 43) + String.valueOf(sign).length()).append(sign).append(roundedValue).append("...").append(sign).append(roundedValue2).toString();
            } else if (obj instanceof Boolean)
                return String.valueOf(obj);
            else if (obj instanceof Throwable) {
                // With redaction on, only the class name is kept and the exception message is
                // dropped.
                StringBuilder stringBuilder = new StringBuilder(enable ? ((Throwable) obj).getClass().getName() : ((Throwable) obj).toString());
                String mAppCollectionName = if__2(AppMeasurement.class.getCanonicalName());
                String str = if__2(af.class.getCanonicalName());
                // Appends only the first non-native frame whose package matches the package of
                // AppMeasurement or af, then stops; if none matches, no frame is added.
                for (StackTraceElement stackTraceElement : ((Throwable) obj).getStackTrace())
                    if (!stackTraceElement.isNativeMethod()) {
                        String className = stackTraceElement.getClassName();
                        if (className != null) {
                            className = if__2(className);
                            if (className.equals(mAppCollectionName) || className.equals(str)) {
                                stringBuilder.append(": ").append(stackTraceElement);
                                break;
                            }
                        }
                    }

                return stringBuilder.toString();
            } else if (obj instanceof con)
                return ((con) obj).do__2;
            else return enable ? "-" : String.valueOf(obj);
        }

        return result;
    }

    /**
     * Joins the non-empty parts: the message, then ": ", then the arguments split by ", ". Example
     * without redaction: ("fail", 5, null, "x") gives "fail: 5, x"; with an empty message the
     * first argument has no prefix.
     */
    static String do__5(boolean enable, String object, Object obj2, Object obj3, Object obj4) {
        if (object == null)
            object = "";

        String objStringify = do__4(enable, obj2);
        String objStringify2 = do__4(enable, obj3);
        String objStringify3 = do__4(enable, obj4);
        StringBuilder stringBuilder = new StringBuilder();
        String str = "";
        if (!TextUtils.isEmpty(object)) {
            stringBuilder.append(object);
            str = ": ";
        }

        if (!TextUtils.isEmpty(objStringify)) {
            stringBuilder.append(str).append(objStringify);
            str = ", ";
        }

        if (!TextUtils.isEmpty(objStringify2)) {
            stringBuilder.append(str).append(objStringify2);
            str = ", ";
        }

        if (!TextUtils.isEmpty(objStringify3))
            stringBuilder.append(str).append(objStringify3);

        return stringBuilder.toString();
    }

    /**
     * Returns the package part by cutting at the last '.'; a name with no dot comes back whole,
     * and null or empty gives "".
     */
    private static String if__2(String className) {
        if (TextUtils.isEmpty(className)) {
            className = "";
        } else {
            int lastDotPosition = className.lastIndexOf(46);
            if (lastDotPosition != -1) {
                className = className.substring(0, lastDotPosition);
            }

        }
        return className;
    }

    @Override
    protected void do__2() {
    }

    protected void do__6(int level, String message) {
        Log.println(level, this.do__3, message);
    }

    public void do__7(int level, String message, Object object2, Object object3, Object object4) {
        com.google.android.gms.common.internal.nul.do__3(message);
        ae scheduler = this.void_.goto_();
        // With no usable scheduler the entry is not queued; an error line goes to the local log
        // instead.
        if (scheduler == null)
            this.do__6(6, "Scheduler not set. Not logging error/warn");
        else if (!scheduler.interface_())
            this.do__6(6, "Scheduler not initialized. Not logging error/warn");
        else {
            // Clamps the level to an index from 0 to 8 in "01VDIWEA?", so 5 maps to 'W', 6 to 'E',
            // and any level above 8 to '?'.
            if (level < 0)
                level = 0;
            if (level >= "01VDIWEA?".length()) {
                level = "01VDIWEA?".length() - 1;
            }

            String versionName = String.valueOf("2");
            char logLevel = "01VDIWEA?".charAt(level);
            char c = this.if_;
            long l = this.for_;
            String formattedMessage = String.valueOf(do__5(true, message, object2, object3, object4));
            // Entry layout is "2", the level char, the if_ char, for_, ":" and the redacted text,
            // for example "2WC" + for_ + ":msg: 100...999".
            String formattedEntry = new StringBuilder((23 + String.valueOf(versionName).length()) + String.valueOf(formattedMessage).length()).append(versionName).append(logLevel).append(c).append(l).append(":").append(formattedMessage).toString();

            // Entries are cut to 1024 characters before being queued.
            if (formattedEntry.length() > 1024) {
                formattedEntry = formattedEntry.substring(0, 1024);
            }

            String finalMessage = formattedEntry;
            scheduler.do__6(new Runnable() {
                @Override
                public void run() {
                    // Config readiness is checked when the task runs on the scheduler, not when it
                    // is queued.
                    ab cfg = y.this.void_.new_();
                    if (!cfg.interface_()) {
                        y.this.do__6(6, "Persisted config not initialized. Not logging error/warn");
                    } else {
                        cfg.if_.do__3(finalMessage);
                    }
                }
            });
        }
    }

    /**
     * A false enableSummary sends unredacted text to the local log if the tag is loggable at that
     * level; a false enableVerboseScheduler sends levels 5 and above to do__7, which redacts.
     */
    protected void do__8(int level, boolean enableSummary, boolean enableVerboseScheduler, String message, Object object1, Object object2, Object object3) {
        if (enableSummary == false && do__9(level)) {
            do__6(level, do__5(false, message, object1, object2, object3));
        }

        if (enableVerboseScheduler == false && level >= 5) {
            do__7(level, message, object1, object2, object3);
        }

    }

    protected boolean do__9(int level) {
        return Log.isLoggable(this.do__3, level);
    }

    public aux double_() {
        return this.new_;
    }

    public aux import_() {
        return this.byte_;
    }

    public aux native_() {
        return this.char_;
    }

    public aux public_() {
        return this.else_;
    }

    public aux return_() {
        return this.goto_;
    }

    public aux static_() {
        return this.long_;
    }

    /**
     * Returns "second:first" from the pair read from persisted config, for example ("x", 3) gives
     * "3:x"; it returns null when the pair is null or is the ab.do__3 sentinel.
     */
    public String switch_() {
        String label = null;
        Pair lastPair = this.super_().if_.do__2();
        if (lastPair != null && lastPair != ab.do__3) {
            label = String.valueOf(String.valueOf(lastPair.second));
            String localizedName = (String) lastPair.first;
            label = new StringBuilder((1 + label.length()) + String.valueOf(localizedName).length()).append(label).append(":").append(localizedName).toString();
        }

        return label;
    }

    public aux while_() {
        return this.int_;
    }

    /**
     * Holds a fixed level and two flags, and sends every call with up to three arguments to do__8;
     * a true for_ skips the local log and a true int_ skips the persist path.
     */
    public class aux {
        private final int if_;
        private final boolean for_;
        private final boolean int_;

        aux(int level, boolean summarize, boolean detailed) {
            this.if_ = level;
            this.for_ = summarize;
            this.int_ = detailed;
        }

        public void do__2(String message) {
            y.this.do__8(this.if_, this.for_, this.int_, message, null, null, null);
        }

        public void do__3(String message, Object object) {
            y.this.do__8(this.if_, this.for_, this.int_, message, object, null, null);
        }

        public void do__4(String message, Object object1, Object object2) {
            y.this.do__8(this.if_, this.for_, this.int_, message, object1, object2, null);
        }

        public void do__5(String message, Object object1, Object object2, Object object3) {
            y.this.do__8(this.if_, this.for_, this.int_, message, object1, object2, object3);
        }
    }

    /**
     * Marks a string that do__4 returns unchanged whether or not redaction is on.
     */
    private static class con {
        private final String do__2;

        public con(String value) {
            this.do__2 = value;
        }
    }
}
