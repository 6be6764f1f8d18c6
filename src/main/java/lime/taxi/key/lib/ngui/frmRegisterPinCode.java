/*
 * Shows the pin-code entry screen for the phone number held by the session's PinRegistrationFlow.
 * While the flow is at step 3, a countdown updated once per second runs for 30 seconds from the
 * flow's start time. It then fades in a card offering a resend or a call to the taxi phone. A pin
 * of 3 to 7 characters goes to the hosting activity through PinCodeListener; other lengths show an
 * error on the input layout.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.concurrent.TimeUnit;

import lime.taxi.key.lib.helpers.PhoneUtils;
import lime.taxi.key.lib.service.background.PinRegistrationFlow;
import lime.taxi.red.kiev.R;

public class frmRegisterPinCode extends BaseFragment {

    @Bind(R.id.edPinCode)
    EditText edPinCode;

    @Bind(R.id.layPinCode)
    TextInputLayout layPinCode;

    @Bind(R.id.tvInfo1)
    TextView tvInfo1;

    @Bind(R.id.card_view2)
    View card2;

    @Bind(R.id.tvTime)
    TextView tvTime;

    @Bind(R.id.btnOK)
    Button btnOK;

    @Bind(R.id.btnRecall)
    Button btnRecall;

    @Bind(R.id.btnResend)
    Button btnResend;

    /**
     * No-op listener used while detached, so a submit after onDetach reaches no activity.
     */
    PinCodeListener emptyListener = new PinCodeListener() {
        @Override
        public void onPinEntered(String pinCode) { /* do nothing */ }
    };

    PinCodeListener listener = emptyListener;

    public static frmRegisterPinCode newInstance() {
        return new frmRegisterPinCode();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = emptyListener;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host activity must implement PinCodeListener, or this cast throws
        // ClassCastException.
        listener = (PinCodeListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frmregister_pincode, container, false);

        ButterKnife.bind(this, view);
        edPinCode.setImeOptions(EditorInfo.IME_ACTION_GO);
        edPinCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_GO) {
                    submitPin();
                    return true;
                }

                return false;
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPin();
            }
        });

        PinRegistrationFlow flow = getSession().getStateManager().registerPinState.getPinRegistration();

        // show info text with the formatted phone number
        String formattedPhone = PhoneUtils.toInternationalFormat(flow.getPhone());
        // The info string resource takes the formatted number as its format argument and is
        // rendered as HTML.
        String info = String.format(getActivity().getResources().getString(R.string.frmreg_pincode_info), formattedPhone);
        tvInfo1.setText(Html.fromHtml(info));

        // restore a previously entered pin code
        if (savedInstanceState == null && flow.getCode() != null) {
            edPinCode.setText(flow.getCode());
            edPinCode.setSelection(flow.getCode().length());
        }

        // Starts the countdown loop at once; each run reposts itself one second later.
        countdownTask.run();

        return view;
    }

    @OnClick (R.id.btnRecall)
    public void onBtnRecallClick() {
        getSession().getAnalyticsTracker().logPinRecall();

        String taxiPhone = getSession().getSettings().getCurrentConfig().getTaxiphone();
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + taxiPhone)));
    }

    @OnClick (R.id.btnResend)
    public void onBtnResendClick() {
        getSession().getAnalyticsTracker().logPinResend();
        getSession().getStateManager().registerPinState.getPinRegistration().resendPin();
        // Hides the card. Once it is gone and the flow is at step 3, the countdown shows again
        // against the flow's start time.
        fadeOutCard();
    }

    Handler handler = new Handler();

    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // The loop stops once the fragment is no longer active; onDestroy also removes any
            // pending post.
            if (isActive()) {
                PinRegistrationFlow flow = getSession().getStateManager().registerPinState.getPinRegistration();

                // while waiting for the pin code, count down 30 seconds before offering resend/recall
                if (!(card2.getVisibility() == View.VISIBLE) && flow.getStep() == 3) {
                    // Example: a start 12 s ago gives diff 18000 ms, shown as "00:18". At 1000 ms
                    // or less the timer hides and the card fades in, and from then on the visible
                    // card keeps the timer hidden.
                    long diff = flow.getStartTime() + 30000 - System.currentTimeMillis();

                    if (diff > 1000) {
                        String time = String.format("%02d:%02d",
                                TimeUnit.MILLISECONDS.toMinutes(diff),
                                TimeUnit.MILLISECONDS.toSeconds(diff) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(diff))
                        );
                        tvTime.setVisibility(View.VISIBLE);
                        tvTime.setText(time);
                    } else {
                        tvTime.setVisibility(View.GONE);
                        fadeInCard();
                    }
                } else {
                    tvTime.setVisibility(View.GONE);
                }

                handler.postDelayed(countdownTask, 1000);
            }
        }
    };

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void submitPin() {
        String pin = edPinCode.getEditableText().toString();

        // Both bounds are inclusive, so 3 to 7 characters pass.
        if (pin == null || pin.length() < 3 || pin.length() > 7) {
            String error = getString(R.string.frmregisterpincode_incorrectpincode);
            layPinCode.setError(error);
            return;
        }

        // Clears any error left by an earlier rejected attempt.
        layPinCode.setError(null);

        hideKeyboard(edPinCode);
        listener.onPinEntered(pin);
    }

    private void fadeInCard() {
        card2.setVisibility(View.VISIBLE);

        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        card2.startAnimation(anim);
    }

    private void fadeOutCard() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The animation can end after the fragment has stopped being active, so the card
                // is hidden only while the fragment still is.
                if (isActive()) {
                    card2.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        card2.startAnimation(anim);
    }
}
