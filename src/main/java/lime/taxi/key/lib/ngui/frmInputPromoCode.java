package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import lime.taxi.key.lib.ngui.messages.ErrorDialogs;
import lime.taxi.key.lib.ngui.messages.Toasts;
import lime.taxi.key.lib.service.Session;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;

/**
 * Enters a promo code (a friend's invite code) and sends it to the server (registerasfriend). It is
 * opened from the drawer and by PromoScheduler, which opens it at once while a promo code from the
 * install referrer is stored: that code is filled in, and taken out of the settings so that the
 * screen isn't opened for it again. A refused code shows the server's message.
 */
public class frmInputPromoCode extends BaseActivity {

    private EditText edPromoCode;
    private Button btnOK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.menu_register_promocode);

        setContentView(R.layout.frminputpromocode);
        edPromoCode = (EditText) findViewById(R.id.edPromoCode);
        btnOK = (Button) findViewById(R.id.btnOK);
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPromoCode();
            }
        });

        edPromoCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                btnOK.setEnabled(s.toString().trim().length() > 0);
            }
        });

        if (savedInstanceState == null) {
            String storedCode = getSession().getSettings().getPromoCode();
            if (storedCode != null) {
                edPromoCode.setText(storedCode);
                edPromoCode.setSelection(storedCode.length());
                getSession().getSettings().setPromoCode(null);
            }
        }
    }

    private void sendPromoCode() {
        String code = edPromoCode.getText().toString().trim();
        if (code.length() == 0) {
            return;
        }
        hideKeyboard(edPromoCode);
        serviceTracker.logCouponSubmit();
        postTask(new PromoCodeTask(code));
    }

    @Override
    protected void onTaskProgress(int id, Runnable task) {
        if (task instanceof PromoCodeTask) {
            ParamRespSucces result = ((PromoCodeTask) task).result;
            if (result != null && result.isSuccess()) {
                serviceTracker.logCouponSuccess();
                Toasts.showToast(getApplicationContext(), getString(R.string.frminputpromocode_success));
                finish();
            } else {
                serviceTracker.logCouponFail();
                ErrorDialogs.showErrorMessage(this, result == null || result.getMsg() == null
                        ? getString(R.string.app_error_common) : result.getMsg());
            }
        }
    }

    /**
     * Sends the code; once the server took it, the config is read again, since it holds the
     * user's bonuses and whether the user can still become a friend.
     */
    static class PromoCodeTask implements Runnable {
        public ParamRespSucces result = null;
        private final String promoCode;

        PromoCodeTask(String promoCode) {
            this.promoCode = promoCode;
        }

        @Override
        public void run() {
            result = Session.getInstance().registerAsFriend(promoCode);
            if (result != null && result.isSuccess()) {
                Session.getInstance().checkConfig();
            }
        }
    }
}
