/*
 * Asks for a pin by phone alone; the only request here without authRec.
 */
package lime.taxi.taxiclient.webAPIv2;

public class ParamReqRequestPin {

    private String phone;

    public ParamReqRequestPin() {
    }

    public ParamReqRequestPin(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }
}
