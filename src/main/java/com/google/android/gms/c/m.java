/*
 * Collects device facts: do__2 stores the offset from UTC in minutes and a lowercase
 * language-country tag, and the accessors call protected_() before returning these fields or build
 * values. do__3(Context) checks once whether the package com.google.android.gms can be looked up,
 * then keeps the answer in for_ so later calls skip the package manager. Until do__2 runs, import_
 * returns 0 and native_ returns null.
 */
package com.google.android.gms.c;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class m
extends ai {
    private long do__3;
    private Boolean for_;
    private String if_;

    m(af measurementContext) {
        super(measurementContext);
    }

    @Override
    protected void do__2() {
        Calendar calendar = Calendar.getInstance();
        TimeUnit timeUnit = TimeUnit.MINUTES;
        // Both offsets are in milliseconds: for example, 3600000 plus 3600000 becomes 120 minutes,
        // and convert drops any part of a minute.
        int zoneOffset = calendar.get(15);
        int dstOffset = calendar.get(16);
        // offset from UTC in minutes, daylight saving included
        this.do__3 = timeUnit.convert(zoneOffset + dstOffset, TimeUnit.MILLISECONDS);
        Locale locale = Locale.getDefault();
        String language = String.valueOf(locale.getLanguage().toLowerCase(Locale.ENGLISH));
        String country = String.valueOf(locale.getCountry().toLowerCase(Locale.ENGLISH));
        // Locale en_US gives "en-us", and a locale with no country gives "en-".
        this.if_ = new StringBuilder(1 + language.length() + country.length()).append(language).append("-").append(country).toString();
    }

    public boolean do__3(Context context) {
        if (this.for_ == null) {
            this.throw_().a();
            // Set to false before the lookup so that a null package manager and a missing package
            // both cache false.
            this.for_ = false;
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    packageManager.getPackageInfo("com.google.android.gms", 128);
                    this.for_ = true;
                }
            }
            catch (PackageManager.NameNotFoundException nameNotFoundException) {
                // package not installed, result stays false
            }
        }
        return this.for_;
    }

    public String double_() {
        this.protected_();
        return Build.VERSION.RELEASE;
    }

    public long import_() {
        this.protected_();
        return this.do__3;
    }

    public String native_() {
        this.protected_();
        return this.if_;
    }

    public String while_() {
        this.protected_();
        return Build.MODEL;
    }
}
