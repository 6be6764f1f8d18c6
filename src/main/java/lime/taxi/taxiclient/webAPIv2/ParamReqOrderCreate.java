package lime.taxi.taxiclient.webAPIv2;

import java.util.Date;
import java.util.List;

/**
 * createorder: the composed order. Its refId is made by the app, so that the order can be asked
 * for (getorderinfo) before the server's answer is seen.
 */
public class ParamReqOrderCreate {

    private ParamReqAuthRec authRec;
    private List<SerializedAddress> addressList;
    private String refId;
    /** The chosen option of the estimate list; null takes the server's default. */
    private Integer optionid;
    /** The pre-order time; null orders for now. */
    private Date endtime;
    /** The features with the values the user chose. */
    private List<FeatureInfo> featureInfoList;
    private boolean withbonus;
    private Long couponid;
    private boolean withdogovor;
    private boolean withcardpayment;
    /** The bound card the trip is paid with, when withcardpayment. */
    private String bindingId;
    private String comment;
    /** The car the user chose from the nearest ones; null lets the server search. */
    private Integer toAutoId;

    public ParamReqOrderCreate() {
    }

    public ParamReqOrderCreate(ParamReqAuthRec authRec, List<SerializedAddress> addressList) {
        this.authRec = authRec;
        this.addressList = addressList;
    }

    public ParamReqOrderCreate(ParamReqAuthRec authRec, List<SerializedAddress> addressList, String refId,
                               Integer optionid, Date endtime, List<FeatureInfo> featureInfoList, boolean withbonus,
                               Long couponid, boolean withdogovor, boolean withcardpayment, String bindingId,
                               String comment, Integer toAutoId) {
        this.authRec = authRec;
        this.addressList = addressList;
        this.refId = refId;
        this.optionid = optionid;
        this.endtime = endtime;
        this.featureInfoList = featureInfoList;
        this.withbonus = withbonus;
        this.couponid = couponid;
        this.withdogovor = withdogovor;
        this.withcardpayment = withcardpayment;
        this.bindingId = bindingId;
        this.comment = comment;
        this.toAutoId = toAutoId;
    }

    public ParamReqAuthRec getAuthRec() {
        return authRec;
    }

    public List<SerializedAddress> getAddressList() {
        return addressList;
    }

    public String getRefId() {
        return refId;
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

    public String getBindingId() {
        return bindingId;
    }

    public String getComment() {
        return comment;
    }

    public Integer getToAutoId() {
        return toAutoId;
    }
}
