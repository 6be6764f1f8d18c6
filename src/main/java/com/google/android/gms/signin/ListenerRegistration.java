package com.google.android.gms.signin;

import com.google.android.gms.common.api.Api;

/**
 * Holds a reference to a registered listener that can be cleared.
 * @param <A> - client API instance implementation
 * @param <L> - listener type
 */
public abstract class ListenerRegistration<A extends Api.AnyClient, L> {

    private ListenerReference<L> listenerReference;

    /**
     * listenerReference must be set before this is called, or it throws NullPointerException.
     */
    public void unregister() {
        listenerReference.clear();
    }

}
