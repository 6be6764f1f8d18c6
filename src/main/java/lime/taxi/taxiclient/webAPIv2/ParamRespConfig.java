/*
 * Settings the app receives: the address base hash and type, currency, district, taxi phone,
 * feedback mail and tariffs page, switches for bonuses, coupons, choosing a car, direct driver
 * calls and multiple addresses, plus referral texts, client state, coupons, card-payment tips and
 * extra links.
 */
package lime.taxi.taxiclient.webAPIv2;

import java.util.List;

public class ParamRespConfig {

    /**
     * A text hash of the address base; nothing here compares it.
     */
    private String addressBase_md5hash;
    private String currency;
    /** Where addresses are looked up: "LIME" (the district's address base), "YANDEX" or "GOOGLE". */
    private String addressBaseType;
    private DistrictInfo districtInfo;
    private String taxiphone;
    private String feedback_email;
    private String url_abouttarrifs;
    /**
     * Every boolean switch defaults to false while unset, so an absent switch reads as off.
     */
    private boolean bonusEnabled;
    private boolean couponEnabled;
    private boolean requiredBonusPay;
    private boolean chooseAutoEnabled;
    private boolean directDriverCall;
    private boolean manyAddresesEnabled;
    private BonusInfoRef bonusInfoRef;
    private ClientInfo clientInfo;
    /**
     * Lists and nested objects stay null when absent, not empty, so callers must check them before
     * use.
     */
    private List<CouponInfo> couponList;
    private PayByCardInfo payByCardInfo;
    private List<UrlAddInfo> urlAddInfoList;

    public ParamRespConfig() {
    }

    public String getAddressBase_md5hash() {
        return addressBase_md5hash;
    }

    public String getCurrency() {
        return currency;
    }

    public String getAddressBaseType() {
        return addressBaseType;
    }

    public DistrictInfo getDistrictInfo() {
        return districtInfo;
    }

    public String getTaxiphone() {
        return taxiphone;
    }

    public String getFeedback_email() {
        return feedback_email;
    }

    public String getUrl_abouttarrifs() {
        return url_abouttarrifs;
    }

    public boolean isBonusEnabled() {
        return bonusEnabled;
    }

    public boolean isCouponEnabled() {
        return couponEnabled;
    }

    public boolean isRequiredBonusPay() {
        return requiredBonusPay;
    }

    public boolean isChooseAutoEnabled() {
        return chooseAutoEnabled;
    }

    public boolean isDirectDriverCall() {
        return directDriverCall;
    }

    public boolean isManyAddresesEnabled() {
        return manyAddresesEnabled;
    }

    public BonusInfoRef getBonusInfoRef() {
        return bonusInfoRef;
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    public List<CouponInfo> getCouponList() {
        return couponList;
    }

    public PayByCardInfo getPayByCardInfo() {
        return payByCardInfo;
    }

    public List<UrlAddInfo> getUrlAddInfoList() {
        return urlAddInfoList;
    }
}
