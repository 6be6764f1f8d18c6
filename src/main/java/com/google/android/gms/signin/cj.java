/*
 * Maps parameter names to values. Each name loses one leading "&" before it is stored. do__7
 * copies all entries into a target and replaces values stored under equal names.
 */
package com.google.android.gms.signin;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class cj extends com.google.android.gms.analytics.lpt1 {

  private final Map<String, Object> do__2 = new HashMap<>();

  public void do__8(String name, String value) {
    do__2.put(do__3(name), value);
  }

  private String do__3(String name) {
    com.google.android.gms.common.internal.nul.do__5(name);
    // Only one "&" is stripped: "&cd" becomes "cd", while "&&cd" becomes "&cd".
    if (name != null && name.startsWith("&")) {
      name = name.substring(1);
    }
    // Runs after stripping, so a name of just "&" reaches this check as "".
    com.google.android.gms.common.internal.nul.do__6(name, "Name can not be empty or \"&\"");
    return name;
  }

  public Map<String, Object> do__6() {
    return Collections.unmodifiableMap(do__2);
  }

  @Override
  public String toString() {
    return do__2(do__2);
  }

  @Override
  public void do__5(com.google.android.gms.analytics.lpt1 target) {
    do__7((cj) target);
  }

  public void do__7(cj target) {
    com.google.android.gms.common.internal.nul.do__3(target);
    target.do__2.putAll(do__2);
  }
}
