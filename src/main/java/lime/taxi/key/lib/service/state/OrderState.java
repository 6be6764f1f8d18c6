/*
 * Base for states that track a live server order. assignOrder stores the order, saves it for
 * restore, activates the state and notifies the session. A status update always replaces the order
 * and fires an order event. It switches state only when the server code changes, or when the
 * waiting value changes while the code is 3.
 */
package lime.taxi.key.lib.service.state;

import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

public abstract class OrderState extends OrderHolderState {

    protected OrderState(ApplicationStateManager manager) {
        super(manager);
    }

    @Override
    public void assignOrder(ParamRespOrderInfo inf) {
        // Unlike the parent, this saves the order itself rather than null, so a restart can
        // restore it.
        this.order = inf;
        getServiceLocator().getSettings().saveLastOrderData(inf);
        activate();
        getServiceLocator().notifyOrderChanged();
    }

    @Override
    public void onOrderStatusChanged(ParamRespOrderInfo inf) {
        // A null update starts a new order, which replaces this state.
        if (inf == null) {
            /** switch showing by state **/
            manager.newOrderState.createOrder();
        } else {
            ParamRespOrderInfo oldorder = this.order;
            this.order = inf;

            boolean changestate = (oldorder.getState() != order.getState());

            // process special case of changes waiting time
            if (oldorder.getState() == 3) {
                // Example: old code 3 with waiting 5, new code 3 with waiting 4. changestate
                // becomes true, so the arriving state takes the order again and repeats its status
                // request.
                changestate = changestate ||
                        (oldorder.getAutoinfo().getWaiting() != inf.getAutoinfo().getWaiting());
            }

            if (changestate) {
                // switch states
                dispatchOrderState(inf);
            }

            // Fired even when the state did not change, so every update reaches subscribers.
            getManager().fireOrderEvent(inf);

            // Save orderdata
            getServiceLocator().getSettings().saveLastOrderData(inf);
        }
    }

    @Override
    public void onOrderCanceledByUser() {
        getManager().newOrderState.createOrder();
    }

    public abstract String getDescription();
}
