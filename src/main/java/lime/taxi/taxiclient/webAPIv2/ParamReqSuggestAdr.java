/*
 * Address-suggestion request: the typed query text with the auth record; the query is passed on as
 * given, untrimmed.
 */
package lime.taxi.taxiclient.webAPIv2;

public class ParamReqSuggestAdr {

    private ParamReqAuthRec authRec;
    private String query;

    public ParamReqSuggestAdr() {
    }

    public ParamReqSuggestAdr(ParamReqAuthRec authRec, String query) {
        this.authRec = authRec;
        this.query = query;
    }

    public ParamReqAuthRec getAuthRec() {
        return authRec;
    }

    public String getQuery() {
        return query;
    }
}
