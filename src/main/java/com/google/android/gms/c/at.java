/*
 * Holds an app id, origin, name, timestamp and value as final fields; app id, name and value go
 * through checks on construction, while origin does not.
 */
package com.google.android.gms.c;

class at {
    final String do__2;
    final String for_;
    final long int_;
    final String if_;
    final Object new_;

    at(String appId, String origin, String name, long timestamp, Object value) {
        com.google.android.gms.common.internal.nul.do__5(appId);
        com.google.android.gms.common.internal.nul.do__5(name);
        com.google.android.gms.common.internal.nul.do__3(value);
        this.do__2 = appId;
        this.if_ = origin;
        this.for_ = name;
        this.int_ = timestamp;
        this.new_ = value;
    }
}
