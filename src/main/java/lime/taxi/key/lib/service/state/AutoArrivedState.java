/*
 * Order state for the car having arrived (server code 4). Taking an order posts a sticky
 * ArrivedMarker and rings the alarm once. The description names the car's colour, model and
 * number.
 */
package lime.taxi.key.lib.service.state;

import android.content.res.Resources;

import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.AutoInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import de.greenrobot.event.EventBus;

/**
 * The arrived state posts a marker when it takes an order and rings the alarm once.
 */
public class AutoArrivedState extends OrderState {

    /**
     * Empty marker; because it is posted sticky, subscribers that register later still receive the
     * last one.
     */
    public static class ArrivedMarker {
    }

    
    protected AutoArrivedState(ApplicationStateManager manager) {
        super(manager);
    }

    @Override
    public void assignOrder(ParamRespOrderInfo inf) {
        super.assignOrder(inf);
        // Posted after super.assignOrder, so this state is already current when subscribers see
        // the marker.
        EventBus.getDefault().postSticky(new ArrivedMarker());
        getServiceLocator().startAlarm(1);
    }

    @Override
    public String getDescription() {
        final Resources resources = ClientApplication.getInstance().getResources();
        final AutoInfo autoInfo = order.getAutoinfo();
        return resources.getString(R.string.state_autoarrived_descr,
                autoInfo.getAuto_color(), autoInfo.getAuto_model(), autoInfo.getAuto_number());
    }
}
