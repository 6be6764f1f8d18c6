/*
 * State of one order: its refId and numeric idx, an int state, the predvar flag with endtime,
 * option, tariff and dogovorname, payment choices (coupon, bonus trip, card), a cancel reason, the
 * assigned car and trip, addresses in short form and cars on the map.
 */
package lime.taxi.taxiclient.webAPIv2;

import java.util.Date;
import java.util.List;

public class ParamRespOrderInfo {

    private String refId;
    private int idx;
    /**
     * A plain int; no constants for its values are defined here.
     */
    private int state;
    private boolean predvar;
    private Date endtime;
    private String optionname;
    private String tariffname;
    private String dogovorname;
    /**
     * Boxed, so null stands for no coupon.
     */
    private Long couponid;
    private boolean isbonustrip;
    private boolean withcardpayment;
    private String cancel_reason;
    private AutoInfo autoinfo;
    private TripInfo tripInfo;
    private List<ShortAddressInfo> addressList;
    /**
     * Each entry wraps a single Point.
     */
    private List<AutoOnMap> autoOnMap;

    public ParamRespOrderInfo() {
    }

    public String getRefId() {
        return refId;
    }

    public int getIdx() {
        return idx;
    }

    public int getState() {
        return state;
    }

    public boolean getPredvar() {
        return predvar;
    }

    public Date getEndtime() {
        return endtime;
    }

    public String getOptionname() {
        return optionname;
    }

    public String getTariffname() {
        return tariffname;
    }

    public String getDogovorname() {
        return dogovorname;
    }

    public Long getCouponid() {
        return couponid;
    }

    public boolean getIsbonustrip() {
        return isbonustrip;
    }

    public boolean isWithcardpayment() {
        return withcardpayment;
    }

    public String getCancel_reason() {
        return cancel_reason;
    }

    public AutoInfo getAutoinfo() {
        return autoinfo;
    }

    public TripInfo getTripInfo() {
        return tripInfo;
    }

    public List<ShortAddressInfo> getAddressList() {
        return addressList;
    }

    public List<AutoOnMap> getAutoOnMap() {
        return autoOnMap;
    }
}
