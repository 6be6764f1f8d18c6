/*
 * Tracks two weakly keyed, synchronized maps of callbacks, each with a Boolean flag, and fails
 * them with a fixed Status on request. for_ notifies every entry, while if_ notifies only entries
 * flagged true. An entry drops out once its key is garbage-collected.
 */
package com.google.android.gms.signin;

import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class com2 {
    private final Map<prn<?>, Boolean> do__2 = Collections.synchronizedMap(new WeakHashMap<prn<?>, Boolean>());
    private final Map<com.google.android.gms.e.con<?>, Boolean> if_ = Collections.synchronizedMap(new WeakHashMap<com.google.android.gms.e.con<?>, Boolean>());

    // Notifies all entries when isCanceled is set, otherwise only those flagged true.
    private void do__2(boolean isCanceled, Status noResultsStatus) {
        Map<prn<?>, Boolean> mapAll;
        Map<com.google.android.gms.e.con<?>, Boolean> listenersAll;
        // Each map is copied under its own lock, and the callbacks then run on the copies. No
        // callback runs while a lock is held, and changes to the maps during notification cannot
        // disturb the loops.
        synchronized (this.do__2) {
            mapAll = new HashMap<prn<?>, Boolean>(this.do__2);
        }
        synchronized (this.if_) {
            listenersAll = new HashMap<com.google.android.gms.e.con<?>, Boolean>(this.if_);
        }
        for (Map.Entry<prn<?>, Boolean> entry : mapAll.entrySet()) {
            if (!isCanceled && !entry.getValue().booleanValue()) continue;
            entry.getKey().do__2(noResultsStatus);
        }
        for (Map.Entry<com.google.android.gms.e.con<?>, Boolean> entry : listenersAll.entrySet()) {
            if (!isCanceled && !entry.getValue().booleanValue()) continue;
            entry.getKey().if_(new com.google.android.gms.common.api.com4(noResultsStatus));
        }
    }

    boolean do__3() {
        return !this.do__2.isEmpty() || !this.if_.isEmpty();
    }

    public void for_() {
        do__2(true, lpt5.do__2);
    }

    public void if_() {
        do__2(false, com4.do__2);
    }
}
