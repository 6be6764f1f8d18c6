/*
 * Request for one suggestion's details, naming it by an id string, with the auth record.
 */
package lime.taxi.taxiclient.webAPIv2;

public class ParamReqSuggestAdrDetail {

    private ParamReqAuthRec authRec;
    private String id;

    public ParamReqSuggestAdrDetail() {
    }

    public ParamReqSuggestAdrDetail(ParamReqAuthRec authRec, String id) {
        this.authRec = authRec;
        this.id = id;
    }

    public ParamReqAuthRec getAuthRec() {
        return authRec;
    }

    public String getId() {
        return id;
    }
}
