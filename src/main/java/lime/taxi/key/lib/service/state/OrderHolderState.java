package lime.taxi.key.lib.service.state;

import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

/**
 * Object of this class holds reference to order.
 */
public abstract class OrderHolderState extends ApplicationState {

    protected ParamRespOrderInfo order;

    protected OrderHolderState(ApplicationStateManager manager) {
        super(manager);
    }

    /**
     * From any state that holds an order, a new-order request drops it and starts composing.
     */
    @Override
    public void onNewOrder() {
        getManager().newOrderState.createOrder();
    };

    public ParamRespOrderInfo getOrder() {
        return order;
    }

    /**
     * Holds the order in a field and changes state to this one.
     */
    public void assignOrder(ParamRespOrderInfo inf) {

        this.order = inf;
        // Saved order data is cleared here rather than written. OrderState overrides this to save
        // the order.
        getServiceLocator().getSettings().saveLastOrderData(null);
        activate();
    }
}
