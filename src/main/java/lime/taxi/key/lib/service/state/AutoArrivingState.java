/*
 * Order state while the car is on its way (server codes 3 and 8). Every order assignment requests
 * the order status again. The description shows the pre-order time, or the waiting value when
 * there is no pre-order.
 */
package lime.taxi.key.lib.service.state;

import android.content.res.Resources;

import lime.taxi.key.lib.format.Formatters;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.service.Session;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

public class AutoArrivingState extends OrderState {

    protected AutoArrivingState(ApplicationStateManager manager) {
        super(manager);
    }

    @Override
    public void assignOrder(ParamRespOrderInfo inf) {
        super.assignOrder(inf);
        // Runs on every assignOrder, including repeats while this state is already current,
        // because OrderState dispatches again whenever the waiting value changes at code 3.
        getServiceLocator().requestOrderStatus(order.getRefId(), null);
    }

    @Override
    public String getDescription() {
        final Resources resources = ClientApplication.getInstance().getResources();
        final Formatters f = Session.getInstance().getSettings().getFormatters();

        final String descr;
        // Pre-orders show the end time in the settings' date-time format. Otherwise the waiting
        // value decides: 7 gives the timed text with 7, while 0 or any negative value gives the
        // "now" text.
        if(order.getPredvar()) {
            descr = resources.getString(
                    R.string.state_autoarriving_predvar,
                    f.dateTimeFormat.format(order.getEndtime())
            );
        } else {
            int waiting = order.getAutoinfo().getWaiting();
            if(waiting <= 0) {
                descr = resources.getString(R.string.state_autoarriving_timenow);
            } else {
                descr = resources.getString(R.string.state_autoarriving_time, waiting);
            }
        }
        return descr;
    }
}
