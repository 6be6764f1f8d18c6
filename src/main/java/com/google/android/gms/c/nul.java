/*
 * Handles one failed ConnectionResult at a time. if__2 stores the result and request code and sets
 * if_, so later failures are ignored until a reset. It then posts aux to the main looper, where
 * aux chooses how to resolve the failure. Both onCancel and the service-updating callback reset
 * this state through if_(), which also runs the subclass hook do__3(). A failure that no branch
 * handles goes to the subclass through do__2(result, requestCode).
 */
package com.google.android.gms.c;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiActivity;

public abstract class nul
extends com7
implements DialogInterface.OnCancelListener {
    protected boolean do__2;
    protected com.google.android.gms.common.nul for_;
    /**
     * Request code of the pending failure, or -1 when nothing is pending.
     */
    private int try_;
    protected boolean if_;
    private ConnectionResult new_;
    private Handler byte_ = new Handler(Looper.getMainLooper());

    protected abstract void do__2(ConnectionResult result, int requestCode);

    protected abstract void do__3();

    protected void if_() {
        this.try_ = -1;
        this.if_ = false;
        this.new_ = null;
        this.do__3();
    }

    public void if__2(ConnectionResult result, int requestCode) {
        if (!this.if_) {
            this.if_ = true;
            this.try_ = requestCode;
            this.new_ = result;
            this.byte_.post(new aux());
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Reports the cancellation with the stored request code before if_() clears it.
        this.do__2(new ConnectionResult(ConnectionResult.CANCELED, null), this.try_);
        this.if_();
    }

    private class aux
    implements Runnable {
        @Override
        public void run() {
            if (!nul.this.do__2) {
                return;
            }
            // Branches are tried in order: first a resolution intent, then an error code that
            // for_.do__5 accepts, then the updating case, and otherwise the failure goes to the
            // subclass.
            if (nul.this.new_.hasResolution()) {
                nul.this.int_.do__3(GoogleApiActivity.if_(nul.this.for_(), nul.this.new_.getResolution(), nul.this.try_, false), 1);
            } else if (nul.this.for_.do__5(nul.this.new_.getErrorCode())) {
                nul.this.for_.do__17(nul.this.for_(), nul.this.int_, nul.this.new_.getErrorCode(), 2, nul.this);
            } else if (nul.this.new_.getErrorCode() == ConnectionResult.SERVICE_UPDATING) {
                Dialog dialog = nul.this.for_.do__9(nul.this.for_(), nul.this);
                // The callback resets the pending state and dismisses the dialog if it is still
                // showing.
                nul.this.for_.do__12(nul.this.for_().getApplicationContext(), new com5.aux() {
                    @Override
                    public void do__2() {
                        nul.this.if_();
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                nul.this.do__2(nul.this.new_, nul.this.try_);
            }
        }
    }

}
