/*
 * Keeps product fields as string pairs and returns copies with each key prefixed.
 */
package com.google.android.gms.analytics.ecommerce;

import com.google.android.gms.analytics.lpt1;

import java.util.HashMap;
import java.util.Map;

public class Product {
    Map<String, String> do__2;

    public Product() {
	do__2 = new HashMap<String, String>();
    }

    public Map<String, String> do__2(String prefix) {
	Map<String, String> rtrn = new HashMap<String, String>();
	for (Map.Entry<String, String> entry : do__2.entrySet()) {
	    // Prefix "p" and key "id" give "pid"; the stored map keeps its unprefixed keys.
	    rtrn.put(prefix + entry.getKey(), entry.getValue());
	}
	return rtrn;
    }

    @Override
    public String toString() {
	return lpt1.do__4(do__2);
    }
}
