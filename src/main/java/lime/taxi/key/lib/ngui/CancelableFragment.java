/*
 * Base for order screens that can cancel an order and that react to image and order-state updates.
 * Once the view is created it listens on broadcastManager for "AutoImageLoaded" broadcasts and
 * passes each one to onImageLoaded while the fragment is attached; onDestroy stops listening. A
 * cancel goes through a confirm dialog whose yes button stops the alarm vibration, posts a
 * ConfigCheckTask and tells the state manager the order was canceled. When that task reports back,
 * onTaskProgress shows a snackbar or an error dialog.
 */
package lime.taxi.key.lib.ngui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lime.taxi.key.lib.helpers.AlarmVibrator;
import lime.taxi.key.lib.ngui.messages.ErrorDialogs;
import lime.taxi.key.lib.ngui.messages.SnackbarHelper;
import lime.taxi.key.lib.service.background.ConfigCheckTask;
import lime.taxi.key.lib.service.state.ApplicationStateManager.StateEvent;
import lime.taxi.red.kiev.R;

public abstract class CancelableFragment extends BaseFragment {
    private AlertDialog progressDialog;
    protected BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast can arrive after the fragment has been detached, and the isAdded check
            // keeps onImageLoaded from running then.
            if (isAdded()) {
                onImageLoaded();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        // This registration is paired with the unregister in onDestroy, not in onDestroyView.
        broadcastManager.registerReceiver(this.updateReceiver, new IntentFilter("AutoImageLoaded"));
        return view;
    }

    @Override
    public void onDestroy() {
        // The field is still null if showCancelDialog was never called.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        broadcastManager.unregisterReceiver(this.updateReceiver);
        super.onDestroy();
    }

    /**
     * This hook does nothing by default; subclasses override it to refresh images.
     */
    protected void onImageLoaded() {
    }

    public void onEventMainThread(StateEvent stateEvent) {
        // Every StateEvent is passed on to onOrderUpdated, whatever it carries.
        onOrderUpdated();
    }

    public void showCancelDialog() {
        // The field keeps only the latest dialog, so after a second call onDestroy dismisses only
        // that one; the negative button has no listener and just closes the dialog.
        this.progressDialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.cancel_confirm_title).setMessage(R.string.cancel_confirm_descr).setPositiveButton(R.string.cancel_confirm_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The cancel is dispatched right after the task is posted, without waiting for the
                // task's result.
                AlarmVibrator.stop();
                CancelableFragment.this.cancelOrder();
                CancelableFragment.this.getSession().getStateManager().dispatchOrderCanceled();
            }
        }).setNegativeButton(R.string.app_cancel, null).show();
    }

    protected void cancelOrder() {
        // The result of this task is read back in onTaskProgress.
        postTask(new ConfigCheckTask());
    }

    @Override
    public void onTaskProgress(int taskId, Runnable task) {
        if (task instanceof ConfigCheckTask) {
            // A true result shows the canceled snackbar, and false shows the common error dialog.
            if (((ConfigCheckTask) task).result) {
                SnackbarHelper.showSnackbar(getView(), R.string.order_canceled);
            } else {
                ErrorDialogs.showError(getActivity(), R.string.app_error_common);
            }
        }
        // The super call runs for every task, including ConfigCheckTask.
        super.onTaskProgress(taskId, task);
    }

    protected abstract void onOrderUpdated();
}
