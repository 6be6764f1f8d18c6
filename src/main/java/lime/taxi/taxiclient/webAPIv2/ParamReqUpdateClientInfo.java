/*
 * Request carrying a pushToken string with the auth record; pushToken is the only client field it
 * sets.
 */
package lime.taxi.taxiclient.webAPIv2;

public class ParamReqUpdateClientInfo {

    private ParamReqAuthRec authRec;
    private String pushToken;

    public ParamReqUpdateClientInfo() {
    }

    public ParamReqUpdateClientInfo(ParamReqAuthRec authRec, String pushToken) {
        this.authRec = authRec;
        this.pushToken = pushToken;
    }

    public ParamReqAuthRec getAuthRec() {
        return authRec;
    }

    public String getPushToken() {
        return pushToken;
    }
}
