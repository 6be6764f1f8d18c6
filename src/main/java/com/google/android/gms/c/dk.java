/*
 * Exposes configuration values to the rest of the code, mostly by reading a dr entry through
 * do__12() and converting it to the needed type. Two values take more work: do__2() works out
 * once, under a lock, whether the current process is the one this code should run in and keeps the
 * answer. float_() turns a comma-separated string into a set of integers and keeps it until the
 * string changes.
 */
package com.google.android.gms.c;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class dk {
    private final cx do__2;
    private Set<Integer> int_;
    private String for_;
    /**
     * Volatile so that the double-checked locking in do__2() sees a fully set value from another
     * thread.
     */
    private volatile Boolean if_;

    protected dk(cx context) {
        com.google.android.gms.common.internal.nul.do__3(context);
        this.do__2 = context;
    }

    public String break_() {
        return dr.class_.do__12();
    }

    public long byte_() {
        return dr.else_.do__12().longValue();
    }

    public long case_() {
        return dr.char_.do__12().longValue();
    }

    public String catch_() {
        return dr.final_.do__12();
    }

    public long char_() {
        return dr.this_.do__12().longValue();
    }

    public String class_() {
        return dr.float_.do__12();
    }

    public de const_() {
        return de.do__2(dr.super_.do__12());
    }

    /**
     * Works out the answer on the first call and keeps it. If the app's processName equals the
     * current process name, or the current process is the analytics process, the result is true.
     * With no ApplicationInfo and some other process name, it falls back to true and reports a
     * message through try_().
     */
    public boolean do__2() {
        if (this.if_ == null) {
            synchronized (this) {
                if (this.if_ == null) {
                    ApplicationInfo applicationInfo = this.do__2.if_().getApplicationInfo();
                    String currentProcessName = com.google.android.gms.common.util.com9.do__2();
                    if (applicationInfo != null) {
                        String str = applicationInfo.processName;
                        this.if_ = Boolean.valueOf(str != null && str.equals(currentProcessName));
                    }
                    // Still runs when the names differed: a false result is turned to true for the
                    // analytics process.
                    if ((this.if_ == null || !this.if_.booleanValue()) && "com.google.android.gms.analytics".equals(currentProcessName)) {
                        this.if_ = Boolean.TRUE;
                    }
                    // Reached only when ApplicationInfo was null and the current process is not
                    // the analytics process.
                    if (this.if_ == null) {
                        this.if_ = Boolean.TRUE;
                        this.do__2.try_().try_("My process not in the list of running processes");
                    }
                }
            }
        }
        return this.if_.booleanValue();
    }

    public int double_() {
        return dr.case_.do__12().intValue();
    }

    public long else_() {
        return dr.void_.do__12().longValue();
    }

    public dh final_() {
        return dh.do__2(dr.throw_.do__12());
    }

    public Set<Integer> float_() {
        // Re-parse the comma-separated list only when its source string changes
        String str = dr.public_.do__12();
        if (this.int_ == null || this.for_ == null || !this.for_.equals(str)) {
            // With "1,x,3" the loop adds 1 and 3 and drops "x". An empty string splits into no
            // parts and gives an empty set.
            String[] split = TextUtils.split(str, ",");
            Set<Integer> hashSet = new HashSet<>();
            for (String str2 : split) {
                try {
                    hashSet.add(Integer.valueOf(Integer.parseInt(str2)));
                } catch (NumberFormatException e) {
                }
            }
            this.for_ = str;
            this.int_ = hashSet;
        }
        return this.int_;
    }

    public int for_() {
        return dr.short_.do__12().intValue();
    }

    public int goto_() {
        return dr.break_.do__12().intValue();
    }

    public boolean if_() {
        return dr.if_.do__12().booleanValue();
    }

    public String import_() {
        // A fixed database file name rather than a dr setting.
        return "google_analytics_v4.db";
    }

    public int int_() {
        return dr.double_.do__12().intValue();
    }

    public int long_() {
        return dr.catch_.do__12().intValue();
    }

    public int native_() {
        return dr.switch_.do__12().intValue();
    }

    public int new_() {
        return dr.import_.do__12().intValue();
    }

    public int public_() {
        return dr.throws_.do__12().intValue();
    }

    public long return_() {
        return dr.boolean_.do__12().longValue();
    }

    public long short_() {
        return dr.package_.do__12().longValue();
    }

    public long static_() {
        return dr.volatile_.do__12().longValue();
    }

    public long super_() {
        return dr.private_.do__12().longValue();
    }

    /**
     * Reads the setting as an int and widens it to long, unlike the other long accessors.
     */
    public long this_() {
        return dr.return_.do__12().intValue();
    }

    public long throw_() {
        return dr.strictfp_.do__12().longValue();
    }

    public int try_() {
        return dr.native_.do__12().intValue();
    }

    public String void_() {
        return dr.const_.do__12();
    }

    public int while_() {
        return dr.try_.do__12().intValue();
    }
}
