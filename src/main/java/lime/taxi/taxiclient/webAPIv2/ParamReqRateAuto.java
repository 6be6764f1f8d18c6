/*
 * Request rating the car of one order: the order's refId, an int rating and the auth record. No
 * range is checked here; any int passes through.
 */
package lime.taxi.taxiclient.webAPIv2;

public class ParamReqRateAuto {

    private ParamReqAuthRec authRec;
    private String refId;
    private int rating;

    public ParamReqRateAuto() {
    }

    public ParamReqRateAuto(ParamReqAuthRec authRec, String refId, int rating) {
        this.authRec = authRec;
        this.refId = refId;
        this.rating = rating;
    }

    public ParamReqAuthRec getAuthRec() {
        return authRec;
    }

    public String getRefId() {
        return refId;
    }

    public int getRating() {
        return rating;
    }
}
