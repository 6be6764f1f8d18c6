/*
 * Credentials sent with requests: a phone, a pin and an optional districtIdx; every request class
 * here except ParamReqRequestPin embeds it as authRec.
 */
package lime.taxi.taxiclient.webAPIv2;

public class ParamReqAuthRec {

    private String phone;
    private String pin;
    private Integer districtIdx;

    public ParamReqAuthRec() {
    }

    public ParamReqAuthRec(String phone, String pin, Integer districtIdx) {
        this.phone = phone;
        this.pin = pin;
        this.districtIdx = districtIdx;
    }

    public String getPhone() {
        return phone;
    }

    public String getPin() {
        return pin;
    }

    public Integer getDistrictIdx() {
        return districtIdx;
    }
}
