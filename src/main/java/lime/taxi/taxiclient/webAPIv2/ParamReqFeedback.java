/*
 * Feedback request: free text plus the auth record. Only the two-argument constructor sets them;
 * the no-arg one leaves both null.
 */
package lime.taxi.taxiclient.webAPIv2;

public class ParamReqFeedback {

    private ParamReqAuthRec authRec;
    private String text;

    public ParamReqFeedback() {
    }

    public ParamReqFeedback(ParamReqAuthRec authRec, String text) {
        this.authRec = authRec;
        this.text = text;
    }

    public ParamReqAuthRec getAuthRec() {
        return authRec;
    }

    public String getText() {
        return text;
    }
}
