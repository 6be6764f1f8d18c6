/*
 * Keeps action fields as string pairs, hands out copies from build and formats them in toString.
 */
package com.google.android.gms.analytics.ecommerce;

import com.google.android.gms.analytics.lpt1;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ProductAction {
	Map<String, String> do__2 = new HashMap<String, String>();

	public Map<String, String> build() {
		// A copy, so changes by the caller never reach the stored fields.
		return new HashMap<String, String>(do__2);
	}

	@Override
	public String toString() {
		// Stored keys "&x" and "x" collapse to "x"; whichever the HashMap iteration yields last
		// wins.
		Map<String, String> map = new HashMap<String, String>();
		Iterator localIterator = do__2.entrySet().iterator();
		while (true) {
			if (!localIterator.hasNext())
				return lpt1.do__4(map);
			Map.Entry localEntry = (Map.Entry) localIterator.next();
			// keys with a leading "&" are listed without it
			if (((String) localEntry.getKey()).startsWith("&"))
				map.put(((String) localEntry.getKey()).substring(1),
						(String) localEntry.getValue());
			else
				map.put((String) localEntry.getKey(),
						(String) localEntry.getValue());
		}
	}
}
