/*
 * State in which the user composes a new order. createOrder, reached from many states, makes this
 * state current and builds a fresh ComposingOrderData prefilled from settings. Once the order is
 * created, the composed data is sent and the state moves to the one matching the server's answer.
 * A district change hands control to pin registration.
 */
package lime.taxi.key.lib.service.state;

import java.util.List;

import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

public class NewOrderState extends ApplicationState {

    /**
     * Replaced on every createOrder, so data from an earlier order is dropped.
     */
    private ComposingOrderData composingOrder;

    public NewOrderState(ApplicationStateManager manager) {
        super(manager);
        composingOrder = new ComposingOrderData();
    }

    @Override
    public void onEnter() {
        super.onEnter();
        getServiceLocator().getTasks().startNewOrderTask();
    }

    @Override
    public void onNewOrder() {
        createOrder();
    }

    /**
     * Creates composing order, changes state.
     */
    public void createOrder() {

        getServiceLocator().closeDialogs();

        // no restore
        getServiceLocator().getSettings().saveLastOrderData(null);

        // onEnter, and with it the new-order task start, runs only if this state was not already
        // current.
        activate();

        composingOrder = new ComposingOrderData();
        composingOrder.setPaymentType(getServiceLocator().getSettings().getUserInfo().getPaymentType());

        if (getServiceLocator().getSettings().getAddressListRefererCreateOrder().size() > 0) {

            // prefill the order with the addresses passed for creating it
            List<Address> addrlist = getServiceLocator().getSettings().getAddressListRefererCreateOrder();
            for (Address ad : addrlist) {

                // Positions are 1-based: the first address in the list goes to getNthIdent(1).
                String idx = composingOrder.getNthIdent(addrlist.indexOf(ad) + 1);
                composingOrder.setAddressByIdent(ad, idx);
            }
            // Clears the returned list after use, so these addresses do not prefill the next
            // order.
            addrlist.clear();
        }

        composingOrder.checkOrderParamsAsync();

        getServiceLocator().showCreateOrder();
        getServiceLocator().checkConfigInBackground();
    }

    @Override
    public void onDistrictChanged(DistrictInfo d) {
        // Switches to pin registration for the new district; stored config is reset only if the
        // district index differs.
        this.manager.registerPinState.resetForDistrict(d);
    }

    public ComposingOrderData getComposingOrder() {
        return composingOrder;
    }

    @Override
    public void onCreatingOrderSuccess(ParamRespOrderInfo inf) {
        // The composed order is sent before inf is checked. With a null inf, a local order info
        // built by asParamRespOrderInfo(1) goes straight to searching. Otherwise the server's
        // state code picks the next state, an order event fires, and the answer is saved for
        // restore.
        getServiceLocator().sendComposingOrder(composingOrder);
        if (inf == null) {
            getManager().searchingAutoState.assignOrder(getComposingOrder().asParamRespOrderInfo(1));
        } else {
            dispatchOrderState(inf);
            getManager().fireOrderEvent(inf);

            // save orderdata
            getServiceLocator().getSettings().saveLastOrderData(inf);
        }
    }
}
