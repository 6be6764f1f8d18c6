/*
 * Groups a Status constant with code 8 for a lost connection, a result callback interface and a
 * shared empty results array.
 */
package com.google.android.gms.signin;

import com.google.android.gms.common.api.Status;

public class PendingResults {
    public static final Status CONNECTION_LOST = new Status(8, "The connection to Google Play services was lost");

    static interface Callback {
        void onResult(PendingResultBase<?> result);
    }

    private static final PendingResultBase<?>[] EMPTY_RESULTS = new PendingResultBase[0];
}
