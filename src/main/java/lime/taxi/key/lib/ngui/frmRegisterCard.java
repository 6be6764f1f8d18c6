package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import lime.taxi.key.lib.ngui.messages.ErrorDialogs;
import lime.taxi.key.lib.service.background.RegisterCardResultTask;
import lime.taxi.key.lib.service.background.RegisterCardTask;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.ParamRespRegisterCard;

/**
 * Card registration: the server opens the registration at the bank, the app's form posts the card
 * to the bank, and the bank's 3-D Secure page, when it asks for one, shows here. The bank ends on
 * its return page: a URL with "_blank" (see WebFragment), with "_error" in it when the card was
 * not bound.
 */
public class frmRegisterCard extends WebFragment {

    /** The registration the server opened at the bank; null until it answered. */
    private ParamRespRegisterCard registration;
    private boolean requesting = false;
    /** The card form, shown once the server answered, until the bank's 3-D Secure page opens. */
    private View form;
    private boolean onBankPage = false;

    @Override
    public String getTitle() {
        return getString(R.string.paytypehelper_addcard);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        form = layoutInflater.inflate(R.layout.frmregistercard_form, container, false);
        container.addView(form);
        form.findViewById(R.id.btnRegisterCard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postTask(new RegisterCardTask(registration, text(R.id.edCardNumber), text(R.id.edCardMonth),
                        text(R.id.edCardYear), text(R.id.edCardCvc)));
            }
        });
        showForm();
        return view;
    }

    private String text(int id) {
        return ((EditText) form.findViewById(id)).getText().toString();
    }

    private void showForm() {
        form.setVisibility(registration != null && !onBankPage ? View.VISIBLE : View.GONE);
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
            if (result == null || TextUtils.isEmpty(result.getUrlSbrf())) {
                endWithError();
            } else {
                registration = result;
                showForm();
            }
        } else if (task instanceof RegisterCardTask) {
            CardRegistrationParser.ParseResult answer = new CardRegistrationParser().parseResult(((RegisterCardTask) task).result);
            if (!answer.success) {
                // the form stays for the card to be mended
                ErrorDialogs.showErrorMessage(getActivity(), answer.shortMessage != null ? answer.shortMessage : getString(R.string.app_error_common));
            } else if (answer.response.regCardInfo == null) {
                onRegistrationSuccess();
            } else {
                onBankPage = true;
                showForm();
                postForm(webView, answer.response.regCardInfo.url, answer.response.regCardInfo.params);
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
