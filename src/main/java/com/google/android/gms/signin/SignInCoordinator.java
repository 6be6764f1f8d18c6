/*
 * Drives one sign-in attempt: signIn builds a sign-in client whose connection callbacks and
 * failure listener are this object, onConnected then passes this to the client's connect, and the
 * outcome arrives in onSignInResult. The outcome is handled on the handler's thread, reported to
 * the Callbacks given to signIn, and the client is then disconnected. signInClient and callbacks
 * stay null until signIn runs, so stop and the connection callbacks expect signIn to have been
 * called first.
 */
package com.google.android.gms.signin;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.common.internal.ResolveAccountResponse;

import java.util.HashSet;
import java.util.Set;

public class SignInCoordinator extends EmptySignInCallbacks implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private static Api.AbstractClientBuilder<? extends SignInService, SignInOptions> DEFAULT_SIGN_IN_BUILDER = SignInApi.apiClientBuilder;
    private SignInService signInClient;
    private final Context context;
    private final Handler handler;
    private ClientSettings clientSettings;
    private Callbacks callbacks;
    private Set<Scope> scopes;
    /**
     * Set to true by the constructor, so every signIn reloads the saved options and rebuilds
     * clientSettings.
     */
    private final boolean needsOptions;
    private final Api.AbstractClientBuilder<? extends SignInService, SignInOptions> signInBuilder;

    public SignInCoordinator(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.signInBuilder = DEFAULT_SIGN_IN_BUILDER;
        this.needsOptions = true;
    }

    @Override
    public void onConnected(Bundle bundle) {
        this.signInClient.connect(this);
    }

    @Override
    public void onConnectionSuspended(int i) {
        this.signInClient.disconnect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        this.callbacks.onSignInFailed(connectionResult);
    }

    public void stop() {
        this.signInClient.disconnect();
    }

    /**
     * Any previous client is disconnected first, so only one attempt is active at a time. With no
     * saved default sign-in options the scope set is empty; these scopes are later passed to
     * onSignInSuccess.
     */
    public void signIn(Callbacks callbacks) {
        if (this.signInClient != null) {
            this.signInClient.disconnect();
        }
        if (this.needsOptions) {
            GoogleSignInOptions options = Storage.getInstance(this.context).getSavedDefaultGoogleSignInOptions();
            this.scopes = options == null ? new HashSet<>() : new HashSet<>(options.getScopes());
            this.clientSettings = new ClientSettings(null, this.scopes, null, 0, null, null, null, SignInOptions.DEFAULT);
        }
        this.signInClient = this.signInBuilder.buildClient(this.context, this.handler.getLooper(), this.clientSettings, this.clientSettings.getSignInOptions(), this, this);
        this.callbacks = callbacks;
        this.signInClient.signOut();
    }

    /**
     * Posts to the handler instead of handling inline, so Callbacks run on the handler's thread
     * rather than the thread that delivered the result.
     */
    @Override
    public void onSignInResult(final SignInAccountResult signInAccountResult) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                SignInCoordinator.this.handleSignInResult(signInAccountResult);
            }
        });
    }

    /**
     * Success requires both the overall connection result and the resolve-account result to
     * succeed. If only the resolve step fails, Log.wtf records it with a fresh Exception for a
     * stack trace, and the resolve result, not the outer one, is reported. The client is
     * disconnected in every case after reporting.
     */
    private void handleSignInResult(SignInAccountResult signInAccountResult) {
        ConnectionResult connectionResult = signInAccountResult.getConnectionResult();
        if (connectionResult.isSuccess()) {
            ResolveAccountResponse resolveAccountResponse = signInAccountResult.getResolveAccountResponse();
            ConnectionResult resolveResult = resolveAccountResponse.getConnectionResult();
            if (resolveResult.isSuccess()) {
                this.callbacks.onSignInSuccess(resolveAccountResponse.getAccountAccessor(), this.scopes);
            } else {
                String valueOf = String.valueOf(resolveResult);
                Log.wtf("SignInCoordinator", new StringBuilder((valueOf.length() + 48)).append("Sign-in succeeded with resolve account failure: ").append(valueOf).toString(), new Exception());
                this.callbacks.onSignInFailed(resolveResult);
            }
        } else {
            this.callbacks.onSignInFailed(connectionResult);
        }
        this.signInClient.disconnect();
    }

    public interface Callbacks {
        void onSignInFailed(ConnectionResult connectionResult);

        void onSignInSuccess(IAccountAccessor accountAdapter, Set<Scope> scopes);
    }
}
