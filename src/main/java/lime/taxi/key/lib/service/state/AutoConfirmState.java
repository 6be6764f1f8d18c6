/*
 * Order state for server code 2. On entry it rings the alarm five times and requests the order
 * status. Confirming hands the same order to the arriving state, and every entry stops the
 * auto-confirm task.
 */
package lime.taxi.key.lib.service.state;

import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

public class AutoConfirmState extends OrderState {

    public AutoConfirmState(ApplicationStateManager manager) {
        super(manager);
    }

    @Override
    public void onConfirmAuto() {
        // The arriving state is activated first, so startAutoConfirm runs after this state has
        // been left; entering here again stops it.
        this.manager.autoArrivingState.assignOrder(order);
        getServiceLocator().getTasks().startAutoConfirm();
    }

    @Override
    public void assignOrder(ParamRespOrderInfo inf) {
        super.assignOrder(inf);
        // The alarm rings five times before the status request goes out.
        getServiceLocator().startAlarm(5);
        getServiceLocator().requestOrderStatus(order.getRefId(), null);
    }

    @Override
    public void onEnter() {
        super.onEnter();
        getServiceLocator().getTasks().stopAutoConfirm();
    }

    @Override
    public String getDescription() {
        return ClientApplication.getInstance().getResources().getString(R.string.state_autoconfirm_descr);
    }
}
