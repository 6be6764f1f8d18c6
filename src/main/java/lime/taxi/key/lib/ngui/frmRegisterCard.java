package lime.taxi.key.lib.ngui;

import android.text.TextUtils;

import lime.taxi.key.lib.ngui.messages.ErrorDialogs;
import lime.taxi.key.lib.service.background.RegisterCardResultTask;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.ParamRespRegisterCard;

/**
 * Card registration in the bank's pages: the server opens the registration at the bank, and the
 * bank's form, then its 3-D Secure page, show here. The bank ends on its return page: a URL with
 * "_blank" (see WebFragment), with "_error" in it when the card was not bound.
 */
public class frmRegisterCard extends WebFragment {

    /** The registration the server opened at the bank; null until it answered. */
    private ParamRespRegisterCard registration;
    private boolean requesting = false;

    @Override
    public String getTitle() {
        return getString(R.string.paytypehelper_addcard);
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadIfNeeded();
    }

    @Override
    protected boolean isLoaded() {
        return requesting || registration != null;
    }

    @Override
    protected void reload() {
        requesting = true;
        postTask(new RegisterCardResultTask());
    }

    @Override
    protected void onTaskProgress(int taskId, Runnable task) {
        if (task instanceof RegisterCardResultTask) {
            requesting = false;
            ParamRespRegisterCard result = ((RegisterCardResultTask) task).result;
            if (result == null || TextUtils.isEmpty(result.getFormUrl())) {
                endWithError();
            } else {
                registration = result;
                webView.loadUrl(result.getFormUrl());
            }
        }
        super.onTaskProgress(taskId, task);
    }

    @Override
    protected void onRegistrationSuccess() {
        getSession().getAnalyticsTracker().logCardAddSuccess();
        // The payment screen loads the cards again when it shows.
        getFragmentManager().popBackStack();
    }

    @Override
    protected void onRegistrationError() {
        endWithError();
    }

    private void endWithError() {
        ErrorDialogs.showError(getActivity(), R.string.app_error_common);
        getFragmentManager().popBackStack();
    }
}
