/*
 * Order-holding state used for server code 6 and after a cash payment. It closes dialogs and
 * applies the order info to the session, then stores the order through the parent, which clears
 * the saved order data.
 */
package lime.taxi.key.lib.service.state;

import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

public class CreatingOrderState extends OrderHolderState {

    public CreatingOrderState(ApplicationStateManager manager) {
        super(manager);
    }
    
    @Override
    public void assignOrder(ParamRespOrderInfo inf) {

        getServiceLocator().closeDialogs();
        getServiceLocator().applyOrderInfo(inf);
        super.assignOrder(inf);
    }
}
