/*
 * Keeps a map from index to double. Merging overwrites values at matching indexes in the target.
 * toString labels each key as "metric" plus its number, so key 2 becomes "metric2".
 */
package com.google.android.gms.signin;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Not thread safe
 */
public final class ci extends com.google.android.gms.analytics.lpt1 {

  private Map<Integer, Double> do__2 = new HashMap<>(4);

  public Map<Integer, Double> do__3() {
    // A read-only view of the live map, so it reflects later changes to it.
    return Collections.unmodifiableMap(do__2);
  }

  public void do__6(ci t) {
    t.do__2.putAll(do__2);
  }

  @Override
  public String toString() {
    Map<String, Object> ret = new HashMap<>();
    for (Map.Entry<Integer, Double> entry : do__2.entrySet()) {
      ret.put("metric" + String.valueOf(entry.getKey()), entry.getValue());
    }
    return do__2(ret);
  }

  @Override
  public void do__5(com.google.android.gms.analytics.lpt1 target) {
    do__6((ci) target);
  }
}
