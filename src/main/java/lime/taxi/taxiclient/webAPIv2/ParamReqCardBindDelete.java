/*
 * Request to delete one bound card, naming it by the bindingId that CardBindInfo carries, together
 * with the caller's auth record.
 */
package lime.taxi.taxiclient.webAPIv2;

public class ParamReqCardBindDelete {

    private ParamReqAuthRec authRec;
    private String bindingId;

    public ParamReqCardBindDelete() {
    }

    public ParamReqCardBindDelete(ParamReqAuthRec authRec, String bindingId) {
        this.authRec = authRec;
        this.bindingId = bindingId;
    }

    public ParamReqAuthRec getAuthRec() {
        return authRec;
    }

    public String getBindingId() {
        return bindingId;
    }
}
