package lime.taxi.taxiclient.webAPIv2;

import java.util.Date;
import java.util.List;

/**
 * checkorderparams: the order as it is being composed, for the server's cost estimate, the
 * nearest cars and the contract it offers.
 */
public class ParamReqCheckOrder {

    private ParamReqAuthRec authRec;
    private List<SerializedAddress> addressList;
    /** The chosen option of the estimate list; null asks for the server's default. */
    private Integer optionid;
    /** The pre-order time; null orders for now. */
    private Date endtime;
    /** The features with the values the user chose. */
    private List<FeatureInfo> featureInfoList;
    private boolean withbonus;
    private Long couponid;
    private boolean withdogovor;
    private boolean withcardpayment;

    public ParamReqCheckOrder() {
    }

    public ParamReqCheckOrder(ParamReqAuthRec authRec, List<SerializedAddress> addressList) {
        this.authRec = authRec;
        this.addressList = addressList;
    }

    public ParamReqCheckOrder(ParamReqAuthRec authRec, List<SerializedAddress> addressList, Integer optionid,
                              Date endtime, List<FeatureInfo> featureInfoList, boolean withbonus, Long couponid,
                              boolean withdogovor, boolean withcardpayment) {
        this.authRec = authRec;
        this.addressList = addressList;
        this.optionid = optionid;
        this.endtime = endtime;
        this.featureInfoList = featureInfoList;
        this.withbonus = withbonus;
        this.couponid = couponid;
        this.withdogovor = withdogovor;
        this.withcardpayment = withcardpayment;
    }

    public ParamReqAuthRec getAuthRec() {
        return authRec;
    }

    public List<SerializedAddress> getAddressList() {
        return addressList;
    }

    public Integer getOptionid() {
        return optionid;
    }

    public Date getEndtime() {
        return endtime;
    }

    public List<FeatureInfo> getFeatureInfoList() {
        return featureInfoList;
    }

    public boolean getWithbonus() {
        return withbonus;
    }

    public Long getCouponid() {
        return couponid;
    }

    public boolean getWithdogovor() {
        return withdogovor;
    }

    public boolean getWithcardpayment() {
        return withcardpayment;
    }
}
