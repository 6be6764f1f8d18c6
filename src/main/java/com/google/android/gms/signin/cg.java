/*
 * Holds ten strings, labelled by toString as name, source, medium, keyword, content, id,
 * adNetworkId, gclid, dclid and aclid, and merges them into another instance. do__6 copies each
 * non-empty value to the target, so a null or "" value here never clears a target value. toString
 * passes the labelled map to the inherited do__2.
 */
package com.google.android.gms.signin;

import android.text.TextUtils;

import java.util.HashMap;

public final class cg extends com.google.android.gms.analytics.lpt1 {
  private String do__2;
  private String for_;
  private String if_;
  private String int_;
  private String new_;
  private String byte_;
  private String try_;
  private String case_;
  private String char_;
  private String else_;

  @Override
  public String toString() {
    HashMap<String, Object> hashMap = new HashMap<String, Object>();
    hashMap.put("name", do__2);
    hashMap.put("source", if_);
    hashMap.put("medium", for_);
    hashMap.put("keyword", int_);
    hashMap.put("content", new_);
    // The id label takes try_ and the adNetworkId label takes byte_, so the labels do not follow
    // the field declaration order.
    hashMap.put("id", try_);
    hashMap.put("adNetworkId", byte_);
    hashMap.put("gclid", case_);
    hashMap.put("dclid", char_);
    hashMap.put("aclid", else_);
    return do__2(hashMap);
  }

  public void do__7(String do__2) {
    this.do__2 = do__2;
  }

  public void if__2(String if_) {
    this.if_ = if_;
  }

  public void for__2(String for_) {
    this.for_ = for_;
  }

  public void int__2(String int_) {
    this.int_ = int_;
  }

  public void new__2(String new_) {
    this.new_ = new_;
  }

  public void try__2(String try_) {
    this.try_ = try_;
  }

  public void byte__2(String byte_) {
    this.byte_ = byte_;
  }

  public String do__3() {
    return do__2;
  }

  public String if_() {
    return if_;
  }

  public String for_() {
    return for_;
  }

  public String int_() {
    return int_;
  }

  public String new_() {
    return new_;
  }

  public String try_() {
    return try_;
  }

  public String byte_() {
    return byte_;
  }

  public String case_() {
    return case_;
  }

  public void case__2(String case_) {
    this.case_ = case_;
  }

  public String char_() {
    return char_;
  }

  public void char__2(String char_) {
    this.char_ = char_;
  }

  public String else_() {
    return else_;
  }

  public void else__2(String else_) {
    this.else_ = else_;
  }

  /**
   * Example: this has name "x" and source "", and the target has source "y". After the call, the
   * target's name is "x" and its source stays "y".
   */
  public void do__6(cg target) {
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
    if (!TextUtils.isEmpty(new_)) {
      target.new__2(new_);
    }
    if (!TextUtils.isEmpty(try_)) {
      target.try__2(try_);
    }
    if (!TextUtils.isEmpty(byte_)) {
      target.byte__2(byte_);
    }
    if (!TextUtils.isEmpty(case_)) {
      target.case__2(case_);
    }
    if (!TextUtils.isEmpty(char_)) {
      target.char__2(char_);
    }
    if (!TextUtils.isEmpty(else_)) {
      target.else__2(else_);
    }
  }

  @Override
  public void do__5(com.google.android.gms.analytics.lpt1 target) {
    // The cast throws ClassCastException if target is any other subtype.
    do__6((cg) target);
  }
}
