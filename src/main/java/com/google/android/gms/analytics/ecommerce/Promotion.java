/*
 * Keeps promotion fields as string pairs and returns copies whose keys all carry a given prefix.
 */
package com.google.android.gms.analytics.ecommerce;

import com.google.android.gms.analytics.lpt1;

import java.util.HashMap;
import java.util.Map;

public class Promotion {
    Map<String, String> do__2 = new HashMap<String, String>();

    public Map<String, String> do__2(String prefix) {
	Map<String, String> rtrn = new HashMap<String, String>();
	for (Map.Entry<String, String> entry : do__2.entrySet()) {
	    // Prefix "p" with key "id" gives "pid"; a null prefix gives "nullid".
	    rtrn.put(prefix + entry.getKey(), entry.getValue());
	}
	return rtrn;
    }

    @Override
    public String toString() {
	return lpt1.do__4(do__2);
    }
}
