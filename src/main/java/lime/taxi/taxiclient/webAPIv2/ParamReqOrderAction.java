/*
 * Request naming one order by its refId, with the auth record; the no-arg form leaves both null.
 */
package lime.taxi.taxiclient.webAPIv2;

public class ParamReqOrderAction {

    private ParamReqAuthRec authRec;
    private String refId;

    public ParamReqOrderAction() {
    }

    public ParamReqOrderAction(ParamReqAuthRec authRec, String refId) {
        this.authRec = authRec;
        this.refId = refId;
    }

    public ParamReqAuthRec getAuthRec() {
        return authRec;
    }

    public String getRefId() {
        return refId;
    }
}
