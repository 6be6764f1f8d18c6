/*
 * Holds four strings about an app and merges them into another instance of the same type. toString
 * labels them appName, appVersion, appId and appInstallerId, and passes that map to the inherited
 * do__2. do__6 copies only non-empty values, so the target keeps its own value wherever this one
 * has none.
 */
package com.google.android.gms.signin;

import android.text.TextUtils;

import java.util.HashMap;

public final class cf extends com.google.android.gms.analytics.lpt1 {
  private String do__2;
  private String for_;
  private String if_;
  private String int_;

  @Override
  public String toString() {
    HashMap<String, Object> hashMap = new HashMap<>();
    hashMap.put("appName", do__2);
    hashMap.put("appVersion", if_);
    hashMap.put("appId", for_);
    hashMap.put("appInstallerId", int_);
    return do__2(hashMap);
  }

  public void do__7(String do__2) {
    this.do__2 = do__2;
  }

  /**
   * Sets the value shown as appVersion. appId is kept in for_, which is set by for__2.
   */
  public void if__2(String if_) {
    this.if_ = if_;
  }

  public void for__2(String for_) {
    this.for_ = for_;
  }

  public void int__2(String int_) {
    this.int_ = int_;
  }

  public String do__3() {
    return do__2;
  }

  public String for_() {
    return for_;
  }

  public String if_() {
    return if_;
  }

  public String int_() {
    return int_;
  }

  public void do__6(cf target) {
    if (!TextUtils.isEmpty(do__2)) {
      target.do__7(do__2);
    }
    if (!TextUtils.isEmpty(if_)) {
      target.if__2(if_);
    }
    if (!TextUtils.isEmpty(for_)) {
      target.for__2(for_);
    }
    if (!TextUtils.isEmpty(int_)) {
      target.int__2(int_);
    }
  }

  @Override
  public void do__5(com.google.android.gms.analytics.lpt1 target) {
    // The cast throws ClassCastException if target is any other subtype.
    do__6((cf) target);
  }
}
