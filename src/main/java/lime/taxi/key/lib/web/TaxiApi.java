/*
 * Declares every call the app makes to the taxi server, one method per request, each returning its
 * parsed answer directly to the caller. Most methods take one request object and return a response
 * object, and many return the shared ParamRespSucces type. Request types are shared widely:
 * ParamReqAuthRec serves five methods, and ParamReqOrderAction serves seven. Two methods return
 * raw image bytes instead of a response object.
 */
package lime.taxi.key.lib.web;

import lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec;
import lime.taxi.taxiclient.webAPIv2.ParamReqAutoImage;
import lime.taxi.taxiclient.webAPIv2.ParamReqCardBindDelete;
import lime.taxi.taxiclient.webAPIv2.ParamReqCardBindPay;
import lime.taxi.taxiclient.webAPIv2.ParamReqCheckOrder;
import lime.taxi.taxiclient.webAPIv2.ParamReqFeedback;
import lime.taxi.taxiclient.webAPIv2.ParamReqNearestAdr;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrderAction;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrderCreate;
import lime.taxi.taxiclient.webAPIv2.ParamReqRateAuto;
import lime.taxi.taxiclient.webAPIv2.ParamReqRegisterAsFriend;
import lime.taxi.taxiclient.webAPIv2.ParamReqRequestPin;
import lime.taxi.taxiclient.webAPIv2.ParamReqSuggestAdr;
import lime.taxi.taxiclient.webAPIv2.ParamReqSuggestAdrDetail;
import lime.taxi.taxiclient.webAPIv2.ParamReqTrackData;
import lime.taxi.taxiclient.webAPIv2.ParamReqUpdateClientInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespAddress;
import lime.taxi.taxiclient.webAPIv2.ParamRespAddressData;
import lime.taxi.taxiclient.webAPIv2.ParamRespCardBinds;
import lime.taxi.taxiclient.webAPIv2.ParamRespCheckOrder;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;
import lime.taxi.taxiclient.webAPIv2.ParamRespDistricts;
import lime.taxi.taxiclient.webAPIv2.ParamRespHistory;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespPayCardBind;
import lime.taxi.taxiclient.webAPIv2.ParamRespRegisterCard;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;
import lime.taxi.taxiclient.webAPIv2.ParamRespTrackData;
import lime.taxi.taxiclient.webAPIv2.err.NeedReloginError;

/**
 * The taxi server's protocol: one method for each request the app makes.
 */
public interface TaxiApi {
    /**
     * Returns an address for the order image rather than its bytes, unlike getOrderImage, which is
     * keyed by the same reference id.
     */
    String getOrderImageUrl(String refId);

    /**
     * The only call here that takes no request argument.
     */
    ParamRespDistricts getDistricts();

    /**
     * Takes the same ParamReqAuthRec as registerPin, getCardBinds, registerCard and
     * getTripHistory.
     */
    ParamRespConfig getConfig(ParamReqAuthRec req);

    ParamRespSucces requestPin(ParamReqRequestPin req);

    ParamRespSucces registerPin(ParamReqAuthRec req);

    ParamRespAddressData getAddressBase(Integer req);

    /**
     * The only method here that declares NeedReloginError, so its callers must catch or rethrow
     * it.
     */
    ParamRespCheckOrder getCheckOrder(ParamReqCheckOrder req) throws NeedReloginError;

    ParamRespSucces createOrder(ParamReqOrderCreate req);

    /**
     * Takes ParamReqOrderAction, like the other order actions below and deleteHistoryTrip.
     */
    ParamRespOrderInfo getCurrentOrderInfo(ParamReqOrderAction req);

    ParamRespSucces doConfirm(ParamReqOrderAction req);

    ParamRespSucces doReject(ParamReqOrderAction req);

    ParamRespSucces doCallVoditel(ParamReqOrderAction req);

    ParamRespSucces doCallDisp(ParamReqOrderAction req);

    ParamRespSucces doConfirmAutoArrived(ParamReqOrderAction req);

    /**
     * Returns the image as raw bytes keyed by the order's reference id.
     */
    byte[] getOrderImage(String refid);

    byte[] getAutoImage(ParamReqAutoImage req);

    ParamRespSucces rateAuto(ParamReqRateAuto req);

    ParamRespSucces addFeedback(ParamReqFeedback req);

    ParamRespAddress getNearestAdr(ParamReqNearestAdr nearestAdr);

    ParamRespAddress getSuggestAdr(ParamReqSuggestAdr suggestAdr);

    ParamRespAddress getSuggestAdrDetail(ParamReqSuggestAdrDetail suggestAdrDetail);

    ParamRespSucces registerAsFriend(ParamReqRegisterAsFriend req);

    ParamRespCardBinds getCardBinds(ParamReqAuthRec req);

    ParamRespRegisterCard registerCard(ParamReqAuthRec req);

    ParamRespSucces deleteBindCard(ParamReqCardBindDelete req);

    /**
     * payByCash takes the same ParamReqCardBindPay, but it returns only ParamRespSucces rather
     * than a ParamRespPayCardBind.
     */
    ParamRespPayCardBind payBindCard(ParamReqCardBindPay req);

    ParamRespSucces payByCash(ParamReqCardBindPay req);

    ParamRespSucces updateClientInfo(ParamReqUpdateClientInfo req);

    ParamRespHistory getTripHistory(ParamReqAuthRec req);

    ParamRespTrackData getTrackData(ParamReqTrackData req);

    ParamRespSucces deleteHistoryTrip(ParamReqOrderAction req);
}
