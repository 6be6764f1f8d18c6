/*
 * Keeps a map from index to string. do__6 copies every entry into another instance and overwrites
 * matching indexes there. toString labels each key as "dimension" plus its number, so key 3
 * becomes "dimension3".
 */
package com.google.android.gms.signin;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ch extends com.google.android.gms.analytics.lpt1 {

  private Map<Integer, String> do__2 = new HashMap<>(4);

  public Map<Integer, String> do__3() {
    // A read-only view of the live map, so it reflects later changes to it.
    return Collections.unmodifiableMap(do__2);
  }

  public void do__6(ch t) {
    t.do__2.putAll(do__2);
  }

  @Override
  public String toString() {
    Map<String, Object> ret = new HashMap<>();
    for (Map.Entry<Integer, String> entry : do__2.entrySet()) {
      ret.put("dimension" + String.valueOf(entry.getKey()), entry.getValue());
    }
    return do__2(ret);
  }

  @Override
  public void do__5(com.google.android.gms.analytics.lpt1 target) {
    do__6((ch) target);
  }
}
