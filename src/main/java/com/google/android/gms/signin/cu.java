/*
 * Base class for components that share one cx object. It keeps that object, hands out the sibling
 * objects cx exposes through delegating getters, and provides logging helpers at several levels.
 * Every logging helper goes through do__3. That method passes the message and up to three
 * arguments to the dy from cx.byte_() when there is one. Otherwise it formats them with for_ and
 * prints to the platform log under the tag from dr.for_.do__12(), but only if that tag is loggable
 * at the requested level.
 */
package com.google.android.gms.signin;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class cu {

    private final cx do__2;

    protected cu(cx context) {
        com.google.android.gms.common.internal.nul.do__3(context);
        this.do__2 = context;
    }

    /**
     * Turns a log argument into text: null becomes the empty string, which for_ then drops, and
     * Booleans become "true" or "false".
     */
    private static String do__2(Object obj) {
        if (obj == null) {
            return "";
        } else if (obj instanceof String) {
            return (String) obj;
        } else if (obj instanceof Boolean) {
            return obj == Boolean.TRUE ? "true" : "false";
        } else if (obj instanceof Throwable) {
            return ((Throwable) obj).toString();
        } else {
            return obj.toString();
        }
    }

    /**
     * Shared path for all logging helpers, with level being an android.util.Log priority chosen by
     * the caller. When a dy is available, the raw arguments go to it unformatted and nothing is
     * printed here, and a null cx also falls through to the platform log.
     */
    private void do__3(int level, String msg, Object obj1, Object obj2, Object obj3) {
        dy secondary = null;
        if (do__2 != null) {
            secondary = do__2.byte_();
        }
        if (secondary != null) {
            secondary.do__3(level, msg, obj1, obj2, obj3);
            return;
        }

        // No log sink available: write straight to the platform log
        String tag = dr.for_.do__12();
        if (Log.isLoggable(tag, level)) {
            Log.println(level, tag, for_(msg, obj1, obj2, obj3));
        }
    }

    /**
     * Joins the message and arguments and skips empty parts, putting ": " after the message and ",
     * " between arguments. Example: ("Sent", 5, null, true) builds "Sent", then "Sent: 5", skips
     * the null and ends with "Sent: 5, true". With an empty message and the arguments "a" and "b"
     * the result is "a, b", because the separator stays empty until something has been appended.
     */
    protected static String for_(String str, Object obj1, Object obj2, Object obj3) {
        if (str == null) {
            str = "";
        }

        String stringify1 = do__2(obj1);
        String stringify2 = do__2(obj2);
        String stringify3 = do__2(obj3);

        StringBuilder sb = new StringBuilder();
        String cat = "";

        if (!TextUtils.isEmpty(str)) {
            sb.append(str);
            cat = ": ";
        }
        if (!TextUtils.isEmpty(stringify1)) {
            sb.append(cat);
            sb.append(stringify1);
            cat = ", ";
        }
        if (!TextUtils.isEmpty(stringify2)) {
            sb.append(cat);
            sb.append(stringify2);
            cat = ", ";
        }
        if (!TextUtils.isEmpty(stringify3)) {
            sb.append(cat);
            sb.append(stringify3);
        }

        return sb.toString();
    }

    protected com.google.android.gms.analytics.lpt3 break_() {
        return do__2.case_();
    }

    public com.google.android.gms.analytics.prn catch_() {
        return do__2.goto_();
    }

    public cx char_() {
        return do__2;
    }

    protected ct class_() {
        return do__2.char_();
    }

    protected do_ const_() {
        return do__2.else_();
    }

    /**
     * Levels by helper: do__4, do__5 and if_ log VERBOSE; do__6, for__2, if__2 and if__3 log
     * DEBUG; for__3 and int_ log INFO; for__4, if__4, int__2 and new_ log WARN; int__3, new__2 and
     * try_ log ERROR.
     */
    public void do__4(String msg, Object obj1) {
        do__3(Log.VERBOSE, msg, obj1, null, null);
    }

    public void do__5(String msg, Object obj1, Object obj2) {
        do__3(Log.VERBOSE, msg, obj1, obj2, null);
    }

    public void do__6(String msg, Object obj1, Object obj2, Object obj3) {
        do__3(Log.DEBUG, msg, obj1, obj2, obj3);
    }

    /**
     * Checks only the platform log setting for the shared tag, not whether do__3 would hand the
     * message to a dy instead.
     */
    public boolean double_() {
        return Log.isLoggable(dr.for_.do__12(), Log.VERBOSE);
    }

    protected void else_() {
        do__2.final_();
    }

    protected eg final_() {
        return do__2.long_();
    }

    protected eb float_() {
        return do__2.this_();
    }

    public void for__2(String msg) {
        do__3(Log.DEBUG, msg, null, null, null);
    }

    public void for__3(String msg, Object obj1) {
        do__3(Log.INFO, msg, obj1, null, null);
    }

    public void for__4(String msg, Object obj1, Object obj2) {
        do__3(Log.WARN, msg, obj1, obj2, null);
    }

    protected com.google.android.gms.common.util.nul goto_() {
        return do__2.int_();
    }

    public void if_(String msg) {
        do__3(Log.VERBOSE, msg, null, null, null);
    }

    public void if__2(String msg, Object obj1) {
        do__3(Log.DEBUG, msg, obj1, null, null);
    }

    public void if__3(String msg, Object obj1, Object obj2) {
        do__3(Log.DEBUG, msg, obj1, obj2, null);
    }

    public void if__4(String msg, Object obj1, Object obj2, Object obj3) {
        do__3(Log.WARN, msg, obj1, obj2, obj3);
    }

    public void int_(String msg) {
        do__3(Log.INFO, msg, null, null, null);
    }

    public void int__2(String msg, Object obj1) {
        do__3(Log.WARN, msg, obj1, null, null);
    }

    public void int__3(String msg, Object obj1, Object obj2) {
        do__3(Log.ERROR, msg, obj1, obj2, null);
    }

    protected Context long_() {
        return do__2.if_();
    }

    public void new_(String msg) {
        do__3(Log.WARN, msg, null, null, null);
    }

    public void new__2(String msg, Object obj1) {
        do__3(Log.ERROR, msg, obj1, null, null);
    }

    protected df short_() {
        return do__2.catch_();
    }

    protected cs super_() {
        return do__2.break_();
    }

    protected dy this_() {
        return do__2.try_();
    }

    protected dc throw_() {
        return do__2.class_();
    }

    public void try_(String msg) {
        do__3(Log.ERROR, msg, null, null, null);
    }

    protected dk void_() {
        return do__2.new_();
    }

    protected dn while_() {
        return do__2.const_();
    }

}
