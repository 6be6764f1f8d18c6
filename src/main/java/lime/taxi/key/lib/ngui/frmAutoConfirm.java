package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import lime.taxi.key.lib.helpers.AlarmVibrator;
import lime.taxi.key.lib.ngui.messages.ErrorDialogs;
import lime.taxi.key.lib.service.Session;
import lime.taxi.key.lib.service.state.ApplicationStateManager;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.AutoInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;

/**
 * The server offers a car for the order (state autoConfirmState): the car, its driver and how soon
 * it comes. The user takes it, or asks for another one, which the server then looks for.
 */
public class frmAutoConfirm extends BaseFragment {

    private View autoView;
    private Button btnConfirm;
    private Button btnReject;
    /** A confirm or reject is on its way to the server. */
    private boolean requestRunning = false;
    /** The car the user turned down; its offer takes no answer again. */
    private int rejectedAutoIdx = -1;

    /** Sends the user's yes to the offered car. */
    private static class ConfirmTask implements Runnable {
        final String refId;
        ParamRespSucces result;

        ConfirmTask(String refId) {
            this.refId = refId;
        }

        @Override
        public void run() {
            result = Session.getInstance().confirmAuto(refId);
        }
    }

    /** Sends the user's no to the offered car. */
    private static class RejectTask implements Runnable {
        final String refId;
        /** The car turned down: by the answer the order may already show the next one. */
        final int autoIdx;
        ParamRespSucces result;

        RejectTask(String refId, int autoIdx) {
            this.refId = refId;
            this.autoIdx = autoIdx;
        }

        @Override
        public void run() {
            result = Session.getInstance().rejectAuto(refId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frmautoconfirm, container, false);
        autoView = v;
        btnConfirm = (Button) v.findViewById(R.id.btnConfirm);
        btnReject = (Button) v.findViewById(R.id.btnReject);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlarmVibrator.stop();
                requestRunning = true;
                setButtonsEnabled(false);
                postTask(new ConfirmTask(getSession().getStateManager().getCurrentOrder().getRefId()));
            }
        });
        btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlarmVibrator.stop();
                requestRunning = true;
                setButtonsEnabled(false);
                ParamRespOrderInfo order = getSession().getStateManager().getCurrentOrder();
                postTask(new RejectTask(order.getRefId(), order.getAutoinfo() == null ? -1 : order.getAutoinfo().getIdx()));
            }
        });

        showOfferedAuto();
        return v;
    }

    @Override
    public String getTitle() {
        return getString(R.string.frmautoconfirm_title);
    }

    /** The order changed: the server may offer another car. */
    public void onEventMainThread(ApplicationStateManager.StateEvent stateEvent) {
        if (autoView != null) showOfferedAuto();
    }

    private void showOfferedAuto() {
        ParamRespOrderInfo order = getSession().getStateManager().getCurrentOrder();
        AutoInfo autoinfo = order.getAutoinfo();
        if (autoinfo == null) return;
        setButtonsEnabled(!requestRunning && autoinfo.getIdx() != rejectedAutoIdx);
        AutoInfoViews.bindAutoInfo(autoinfo, autoView);
        int waiting = autoinfo.getWaiting();
        AutoInfoViews.setWaitingText(waiting > 0
                ? getString(R.string.state_autoarriving_time, waiting)
                : getString(R.string.state_autoarriving_timenow), autoView);
        AutoInfoViews.loadCarImage(autoView, order.getRefId());
    }

    private void setButtonsEnabled(boolean enabled) {
        btnConfirm.setEnabled(enabled);
        btnReject.setEnabled(enabled);
    }

    @Override
    protected void onTaskProgress(int taskId, Runnable task) {
        if (task instanceof ConfirmTask) {
            requestRunning = false;
            ParamRespSucces result = ((ConfirmTask) task).result;
            ApplicationStateManager stateManager = getSession().getStateManager();
            if (result != null && result.isSuccess()) {
                // Taken only for the offer that is still shown.
                if (stateManager.getCurrentState() == stateManager.autoConfirmState
                        && ((ConfirmTask) task).refId != null
                        && ((ConfirmTask) task).refId.equals(stateManager.getCurrentOrder().getRefId())) {
                    getSession().getAnalyticsTracker().logOrderCarConfirm();
                    stateManager.dispatchConfirmAuto();
                }
            } else {
                showFailure(result);
            }
        }
        if (task instanceof RejectTask) {
            requestRunning = false;
            ParamRespSucces result = ((RejectTask) task).result;
            if (result != null && result.isSuccess()) {
                rejectedAutoIdx = ((RejectTask) task).autoIdx;
                // The server looks for another car; its answer comes with the order's status.
                getSession().scheduleOrderUpdate(0L);
            } else {
                showFailure(result);
            }
        }
        super.onTaskProgress(taskId, task);
    }

    private void showFailure(ParamRespSucces result) {
        setButtonsEnabled(true);
        if (result != null && result.getMsg() != null) {
            ErrorDialogs.showErrorMessage(getActivity(), result.getMsg());
        } else {
            ErrorDialogs.showError(getActivity(), R.string.app_error_common);
        }
    }
}
