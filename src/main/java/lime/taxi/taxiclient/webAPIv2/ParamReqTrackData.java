/*
 * Request for track points of the order named by refId; lastTimestamp is a nullable Long, the same
 * type ParamRespTrackData returns, so that value can go into the next request.
 */
package lime.taxi.taxiclient.webAPIv2;

public class ParamReqTrackData {

    private ParamReqAuthRec authRec;
    private String refId;
    private Long lastTimestamp;

    public ParamReqTrackData() {
    }

    public ParamReqTrackData(ParamReqAuthRec authRec, String refId, Long lastTimestamp) {
        this.authRec = authRec;
        this.refId = refId;
        this.lastTimestamp = lastTimestamp;
    }

    public ParamReqAuthRec getAuthRec() {
        return authRec;
    }

    public String getRefId() {
        return refId;
    }

    public Long getLastTimestamp() {
        return lastTimestamp;
    }
}
