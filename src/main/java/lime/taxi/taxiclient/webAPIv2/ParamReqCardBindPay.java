/*
 * Request to pay with a bound card: the auth record, a refId, the card's bindingId and an int
 * bindingType. All four are set once by the full constructor; there are no setters.
 */
package lime.taxi.taxiclient.webAPIv2;

public class ParamReqCardBindPay {

    private ParamReqAuthRec authRec;
    private String refId;
    private String bindingId;
    private int bindingType;

    public ParamReqCardBindPay() {
    }

    public ParamReqCardBindPay(ParamReqAuthRec authRec, String refId, String bindingId, int bindingType) {
        this.authRec = authRec;
        this.refId = refId;
        this.bindingId = bindingId;
        this.bindingType = bindingType;
    }

    public ParamReqAuthRec getAuthRec() {
        return authRec;
    }

    public String getRefId() {
        return refId;
    }

    public String getBindingId() {
        return bindingId;
    }

    public int getBindingType() {
        return bindingType;
    }
}
