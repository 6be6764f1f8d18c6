/*
 * Hosts the registration screens and keeps them in step with the PinRegistrationFlow held by the
 * session's state manager. Each step change from the flow runs updateDisplayState, which maps the
 * flow step to a screen (phone entry or pin entry), swaps in the matching fragment with a slide
 * direction, and starts or hides a delayed progress indicator. The fragments call back through
 * PhoneEnteredListener and PinCodeListener, which forward the phone number and pin to the flow.
 * Back and the home button go to the flow's goBack, and flow errors are logged and shown as
 * dialogs.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import lime.taxi.key.lib.service.background.PinRegistrationFlow;
import lime.taxi.key.lib.ngui.messages.ErrorDialogs;
import lime.taxi.red.kiev.R;

public class frmRegister extends BaseActivity implements lime.taxi.key.lib.ngui.PhoneEnteredListener, lime.taxi.key.lib.ngui.PinCodeListener {

    /**
     * Screen shown last, or -10 before any. -10 matches no real screen, so the first update always
     * replaces the fragment, and because it is below every screen number that move counts as
     * forward.
     */
    private int lastStep = -10;
    /**
     * Set when a progress display has been scheduled but not yet shown. hideProgress clears it,
     * which turns the pending runnable into a no-op.
     */
    private boolean progressPending = false;
    private Handler handler = new Handler();

    /**
     * Runs 500 ms after the flow first turns busy. It re-evaluates the state, which calls
     * toggleProgress a second time and shows the indicator only if the flow is still busy.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (!wasDestroyed()) {
                if (progressPending) {
                    updateDisplayState(false);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.frmregister);

        // Restoring the last screen lets the direction check compare against what was on screen
        // before recreation.
        if (savedInstanceState != null) {
            lastStep = savedInstanceState.getInt("prevStep", lastStep);
        }

        updateDisplayState(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending progress display; progressRunnable also checks wasDestroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("prevStep", lastStep);
        super.onSaveInstanceState(outState);
    }

    /**
     * Example: going from flow step 4 (busy, pin screen 3) to step 1 gives currentStep 1, which is
     * below lastStep 3, so the phone fragment slides in backwards.
     */
    private void updateDisplayState(boolean forceReplace) {
        int currentStep;
        boolean isBusy = false;
        boolean isForward = true;

        logger.init();

        PinRegistrationFlow flow = getSession().getStateManager().registerPinState.getPinRegistration();

        // map the flow step to the displayed screen and whether a request is running
        switch (flow.getStep()) {
            case 1:
                currentStep = 1;
                break;

            case 2:
                currentStep = 1;
                isBusy = true;
                break;

            case 3:
                currentStep = 3;
                break;

            case 4:
            case 5:
            case 6:
                currentStep = 3;
                isBusy = true;
                break;

            // Step 7 maps to 6, which matches no case in the fragment switch below, so lastStep
            // changes but the fragment on screen stays.
            case 7:
                currentStep = 6;
                break;

            default:
                currentStep = 1;
        }

        logger.info("onUpdateDisplayState currentStep=" + currentStep);

        // Example: the flow enters step 2, and the first call schedules progress. If step 2 still
        // holds when progressRunnable fires 500 ms later, the second pass shows it. A change to
        // step 1 or 3 before then hides it instead.
        if (isBusy) {
            toggleProgress();
        } else {
            hideProgress();
        }

        if (forceReplace || (lastStep != currentStep) || (lastStep == -10)) {
            if (currentStep < lastStep) {
                isForward = false;
            }
            lastStep = currentStep;

            switch (currentStep) {
                case 1:
                    replaceFragment(isForward, new frmRegisterPhone());
                    break;
                case 3:
                    replaceFragment(isForward, frmRegisterPinCode.newInstance());
                    break;
            }
        }
    }

    private void toggleProgress() {
        if (!progressPending) {
            progressPending = true;
            handler.postDelayed(progressRunnable, 500);
        } else {
            // Clearing the flag after showing means a later busy update starts another 500 ms
            // delay before showing again.
            progressPending = false;
            showProgress(-100, null);
        }
    }

    private void hideProgress() {
        progressPending = false;
        dismissProgress(-100);
    }

    private void replaceFragment(boolean isForward, Fragment fragment) {
        logger.init();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Backward moves use the mirrored animation pairs, so the new screen slides in from the
        // opposite side.
        if (isForward) {
            transaction.setCustomAnimations(R.anim.fragment_slide_left_enter,
                    R.anim.fragment_slide_left_exit,
                    R.anim.fragment_slide_right_enter,
                    R.anim.fragment_slide_right_exit);
        } else {
            transaction.setCustomAnimations(R.anim.fragment_slide_right_enter,
                    R.anim.fragment_slide_right_exit,
                    R.anim.fragment_slide_left_enter,
                    R.anim.fragment_slide_left_exit);
        }
        transaction.replace(R.id.fragment_content, fragment);
        transaction.commit();
    }

    @Override
    public void onPhoneEntered(String phoneNumber) {
        logger.init();
        // Only the flow is told here; the screen moves when the flow reports a StepChange.
        getSession().getStateManager().registerPinState.getPinRegistration().requestPin(phoneNumber);
    }

    @Override
    public void onPinEntered(String pinCode) {
        logger.init();
        getSession().getStateManager().registerPinState.getPinRegistration().registerPin(pinCode);
    }

    @Override
    public void onBackPressed() {
        // goBack returning false means the flow has no earlier step, so the app's flow starts
        // again (as Back on frmRedirect's state screen does). The default activity back handling
        // is never called.
        boolean isHandled = getSession().getStateManager().registerPinState.getPinRegistration().goBack();

        if (!isHandled) {
            getSession().getStateManager().dispatchStart();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * forceReplace is false, so the fragment is kept when the new step maps to the same screen.
     */
    public void onEventMainThread(PinRegistrationFlow.StepChange event) {
        updateDisplayState(false);
    }

    /**
     * The error goes to the analytics tracker before the message is shown in a dialog over this
     * activity.
     */
    public void onEventMainThread(PinRegistrationFlow.ErrorMessage event) {
        getSession().getAnalyticsTracker().logUserError(event.message);
        ErrorDialogs.showErrorMessage(frmRegister.this, event.message);
    }
}
