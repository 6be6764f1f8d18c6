/*
 * Request for a car's image: the auth record plus the autoId. The no-arg form leaves authRec null
 * and autoId 0.
 */
package lime.taxi.taxiclient.webAPIv2;

public class ParamReqAutoImage {

    private ParamReqAuthRec authRec;
    private int autoId;

    public ParamReqAutoImage() {
    }

    public ParamReqAutoImage(ParamReqAuthRec authRec, int autoId) {
        this.authRec = authRec;
        this.autoId = autoId;
    }

    public ParamReqAuthRec getAuthRec() {
        return authRec;
    }

    public int getAutoId() {
        return autoId;
    }
}
