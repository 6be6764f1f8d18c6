package lime.taxi.key.lib.service.state;

import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.red.kiev.R;

/**
 * Trip is over, waiting for the payment choice.
 */
public class CheckTripState extends OrderState {

    protected CheckTripState(ApplicationStateManager manager) {
        super(manager);
    }

    @Override
    public String getDescription() {
        return ClientApplication.getInstance().getResources().getString(R.string.state_checktrip_askpayment_descr);
    }

    @Override
    public void onPayByCash() {
        // the server closes the order paid in cash
        new Thread(new Runnable() {
            @Override
            public void run() {
                getServiceLocator().payByCash(order.getRefId());
            }
        }).start();
        
        getManager().creatingOrderState.assignOrder(getOrder());
    }

    @Override
    public void onPayByCardSuccess() {
        // A card payment skips the creating-order state and finishes the order directly.
        getManager().orderFinishedState.assignOrder(getOrder());
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // Runs on every entry and rings the alarm once, as the arrived state does.
        getServiceLocator().startAlarm(1);
    }
}
