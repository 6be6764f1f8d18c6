/*
 * Holds a language string and five screen and viewport ints, and merges them into another
 * instance. do__7 copies an int only when it is non-zero and the language only when it is
 * non-empty, so a zero or empty value here never overwrites the target. toString labels do__2 as
 * screenColors, if_ and for_ as screen width and height, and int_ and new_ as viewport width and
 * height.
 */
package com.google.android.gms.signin;

import android.text.TextUtils;

import java.util.HashMap;

/**
 *  viewport contains screen and viewport data
 */
public final class ck extends com.google.android.gms.analytics.lpt1 {
  private String try_;
  /**
   * The ints are public and can be set without the setters. A value of 0 counts as unset when
   * merging.
   */
  public int do__2;
  public int if_;
  public int for_;
  public int int_;
  public int new_;

  @Override
  public String toString() {
    HashMap<String, Object> hashMap = new HashMap<>();
    hashMap.put("language", try_);
    hashMap.put("screenColors", do__2);
    hashMap.put("screenWidth", if_);
    hashMap.put("screenHeight", for_);
    hashMap.put("viewportWidth", int_);
    hashMap.put("viewportHeight", new_);
    return do__2(hashMap);
  }

  public String try_() {
    return try_;
  }

  public void do__8(String try_) {
    this.try_ = try_;
  }

  public int for_() {
    return for_;
  }

  public void for__2(int for_) {
    this.for_ = for_;
  }

  public int if_() {
    return if_;
  }

  public void if__2(int if_) {
    this.if_ = if_;
  }

  public int do__3() {
    return do__2;
  }

  public void do__6(int do__2) {
    this.do__2 = do__2;
  }

  public int int_() {
    return int_;
  }

  public void int__2(int int_) {
    this.int_ = int_;
  }

  public int new_() {
    return new_;
  }

  public void new__2(int new_) {
    this.new_ = new_;
  }

  /**
   * Example: this has if_ 1080 and for_ 0. After the call, the target's if_ is 1080 and its for_
   * is unchanged.
   */
  public void do__7(ck target) {
    if (do__2 != 0) {
      target.do__6(do__2);
    }
    if (if_ != 0) {
      target.if__2(if_);
    }
    if (for_ != 0) {
      target.for__2(for_);
    }
    if (int_ != 0) {
      target.int__2(int_);
    }
    if (new_ != 0) {
      target.new__2(new_);
    }
    if (!TextUtils.isEmpty(try_)) {
      target.do__8(try_);
    }
  }

  @Override
  public void do__5(com.google.android.gms.analytics.lpt1 target) {
    do__7((ck) target);
  }
}
