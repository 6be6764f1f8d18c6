/*
 * Collects products, promotions, impressions grouped by list name, and one product action, and
 * merges them into another instance. do__7 appends the products and promotions and re-adds each
 * impression through the target's do__6, so missing groups get created there. It replaces the
 * target's action only when this one has one. toString includes each collection only when it is
 * non-empty, but always includes productAction, even when it is null.
 */
package com.google.android.gms.signin;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.android.gms.analytics.ecommerce.Promotion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class cl extends com.google.android.gms.analytics.lpt1 {
  private final List<Product> do__2 = new ArrayList<>();
  private final List<Promotion> if_ = new ArrayList<>();
  private final Map<String, List<Product>> for_ = new HashMap<>();
  private ProductAction int_;

  @Override
  public String toString() {
    HashMap<String, Object> hashMap = new HashMap<>();
    if (!do__2.isEmpty()) {
      hashMap.put("products", do__2);
    }
    if (!if_.isEmpty()) {
      hashMap.put("promotions", if_);
    }
    if (!for_.isEmpty()) {
      hashMap.put("impressions", for_);
    }
    hashMap.put("productAction", int_);
    return do__2(hashMap);
  }

  public void do__6(Product impression, String impressionList) {
    if (impression == null) {
      return;
    }

    // A null list name becomes "", so impressions passed with null and with "" land in the same
    // group.
    impressionList = impressionList == null ? "" : impressionList;

    // Creates the group on first use. Later impressions for the same name are appended in call
    // order.
    if (!for_.containsKey(impressionList)) {
      for_.put(impressionList, new ArrayList<>());
    }

    for_.get(impressionList).add(impression);
  }

  public ProductAction do__3() {
    return int_;
  }

  public List<Product> if_() {
    return Collections.unmodifiableList(do__2);
  }

  public Map<String, List<Product>> for_() {
    // Returns the map field itself, not a read-only view, so changes made through it alter this
    // object.
    return for_;
  }

  public List<Promotion> int_() {
    return Collections.unmodifiableList(if_);
  }

  public void do__7(cl target) {
    // Appends without removing duplicates, so merging twice adds each product twice.
    target.do__2.addAll(do__2);
    target.if_.addAll(if_);
    for (Map.Entry<String, List<Product>> entry : for_.entrySet()) {
      String list = entry.getKey();
      for (Product impression : entry.getValue()) {
        target.do__6(impression, list);
      }
    }
    // A null action here leaves the target's action as it was.
    if (int_ != null) {
      target.int_ = int_;
    }
  }

  @Override
  public void do__5(com.google.android.gms.analytics.lpt1 target) {
    do__7((cl) target);
  }
}
