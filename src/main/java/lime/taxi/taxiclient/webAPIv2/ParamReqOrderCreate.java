package lime.taxi.taxiclient.webAPIv2;

import java.util.List;

public class ParamReqOrderCreate {

    private ParamReqAuthRec authRec;
    private List<SerializedAddress> addressList;

    public ParamReqOrderCreate() {
    }

    public ParamReqOrderCreate(ParamReqAuthRec authRec, List<SerializedAddress> addressList) {
        this.authRec = authRec;
        this.addressList = addressList;
    }

    public ParamReqAuthRec getAuthRec() {
        return authRec;
    }

    public List<SerializedAddress> getAddressList() {
        return addressList;
    }
}
