/*
 * Track points as a Point list plus lastTimestamp, the same Long type ParamReqTrackData sends.
 */
package lime.taxi.taxiclient.webAPIv2;

import java.util.List;

public class ParamRespTrackData {

    private List<Point> coords;
    private Long lastTimestamp;

    public ParamRespTrackData() {
    }

    public List<Point> getCoords() {
        return coords;
    }

    public Long getLastTimestamp() {
        return lastTimestamp;
    }
}
