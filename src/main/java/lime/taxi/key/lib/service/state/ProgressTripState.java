/*
 * Order state for a trip in progress (server code 5). On entry it clears the collected track and
 * starts track requests. Each non-empty track batch appends its points, records the last timestamp
 * and fires an order event.
 */
package lime.taxi.key.lib.service.state;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.ParamRespTrackData;
import lime.taxi.taxiclient.webAPIv2.Point;

public class ProgressTripState extends OrderState {

    /**
     * Replaced on every entry; readers get a separate copy through copyTrackPoints.
     */
    List<Point> trackPoints = new ArrayList<>();
    /**
     * Null from entry until the first non-empty batch arrives.
     */
    private Long lastTimestamp = null;

    public ProgressTripState(ApplicationStateManager manager) {
        super(manager);
    }

    public Long getLastTimestamp() {
        return lastTimestamp;
    }

    @Override
    public void onEnter() {

        super.onEnter();

        trackPoints = new ArrayList<>();
        lastTimestamp = null;
        getServiceLocator().getTasks().startTrackRequests();
    }

    public List<Point> copyTrackPoints() {
        return new ArrayList<>(trackPoints);
    }

    @Override
    public String getDescription() {
        return ClientApplication.getInstance().getResources().getString(R.string.state_progresstrip_descr);
    }

    @Override
    public void onTrackDataReceived(ParamRespTrackData trackdata) {
        // Null or empty batches are ignored, so the timestamp only advances when points arrive.
        if (trackdata != null && trackdata.getCoords() != null && trackdata.getCoords().size() > 0) {

            this.lastTimestamp = trackdata.getLastTimestamp();
            this.trackPoints.addAll(trackdata.getCoords());
            getManager().fireOrderEvent(getOrder());
        }
    }

}
