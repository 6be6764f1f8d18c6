/*
 * Request carrying a refInviterCode, the field ClientInfo also exposes, together with the caller's
 * auth record.
 */
package lime.taxi.taxiclient.webAPIv2;

public class ParamReqRegisterAsFriend {

    private ParamReqAuthRec authRec;
    private String refInviterCode;

    public ParamReqRegisterAsFriend() {
    }

    public ParamReqRegisterAsFriend(ParamReqAuthRec authRec, String refInviterCode) {
        this.authRec = authRec;
        this.refInviterCode = refInviterCode;
    }

    public ParamReqAuthRec getAuthRec() {
        return authRec;
    }

    public String getRefInviterCode() {
        return refInviterCode;
    }
}
