/*
 * Holds one record: an id, a name and a category (both passed to a check helper on construction),
 * a flag, a string-to-string map, and a timestamp. Only the timestamp can be changed later,
 * through do__3.
 */
package com.google.android.gms.signin;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class cz {

    private final long do__2;
    private final String if_;
    private final String for_;
    private final boolean int_;
    private long new_;
    private final Map<String, String> try_;

    public cz(long id, String name, String category, boolean flag, long timestamp, Map<String, String> map) {
        com.google.android.gms.common.internal.nul.do__5(name);
        com.google.android.gms.common.internal.nul.do__5(category);

        this.do__2 = id;
        this.if_ = name;
        this.for_ = category;
        this.int_ = flag;
        this.new_ = timestamp;

        // A non-null map is copied, so later changes to the caller's map do not show here. A null
        // map becomes Collections.emptyMap(), which throws UnsupportedOperationException on put.
        if (map != null) {
            this.try_ = new HashMap<String, String>(map);
        } else {
            this.try_ = Collections.emptyMap();
        }
    }

    public long do__2() {
        return this.do__2;
    }

    public void do__3(long timestamp) {
        this.new_ = timestamp;
    }

    public String for_() {
        return this.for_;
    }

    public String if_() {
        return this.if_;
    }

    public boolean int_() {
        return this.int_;
    }

    public long new_() {
        return this.new_;
    }

    /**
     * Returns the held map itself, not a copy.
     */
    public Map<String, String> try_() {
        return this.try_;
    }

}
