/*
 * Client for version 2 of the taxi web API. Each TaxiApi method sends a request to a named
 * endpoint under the current base URL and returns the JSON-decoded response. Most calls go through
 * invokePost (10 s client). Slow ones use invokeLongPost or invokeLongGet (120 s client), and
 * invokeChecked exposes one chosen PublicException type. All three count ResourceAccessException
 * failures in shared fields; after four in a row the client rotates to the next base URL. Only a
 * successful invokePost resets that count. Several methods catch every exception and return null
 * instead.
 */
package lime.taxi.key.lib.web;

import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lime.taxi.key.lib.helpers.DateDeserializer;
import lime.taxi.key.lib.helpers.DateSerializer;
import lime.taxi.key.lib.helpers.ErrorLogger;
import lime.taxi.key.lib.dao.WrappedPublicException;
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
import lime.taxi.taxiclient.webAPIv2.err.PublicException;

import lombok.SneakyThrows;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public class TaxiApiClient implements TaxiApi {

    /**
     * If every constructor entry is null or empty, this list stays empty, currentUrlPrefix throws
     * IndexOutOfBoundsException and switchUrlPrefix divides by zero.
     */
    private final List<URI> urlPrefixes = new ArrayList<>();
    private ErrorLogger logger = ErrorLogger.getInstance();
    private RestTemplate client;
    private RestTemplate longClient;
    /**
     * Counts consecutive network failures since the last successful invokePost or the last
     * rotation.
     */
    private int failureCount = 0;
    /**
     * Index into urlPrefixes, wrapped by modulo in switchUrlPrefix.
     */
    private int currentUrlIndex = 0;

    public TaxiApiClient(String[] apiUrls) {

        // The suffix is appended directly, so a base "X/" becomes "X/taxiclient/2/"; a base
        // without a trailing slash gets no separator.
        for (String prefix : apiUrls) {
            if (prefix != null && !"".equals(prefix))
                this.urlPrefixes.add(URI.create(prefix + "taxiclient/2/"));
        }

        // The two clients differ only in timeout: 10 s for normal calls and 120 s for long ones.
        client = createRestClient(10000);
        longClient = createRestClient(120000);
    }

    private URI currentUrlPrefix() {
        return urlPrefixes.get(currentUrlIndex);
    }

    /**
     * Each client gets its own ObjectMapper with the Date module and a ResponseErrorHandler that
     * shares that mapper.
     */
    private RestTemplate createRestClient(int timeouts) {
        HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory(TlsClientFactory.createHttpClient());
        requestFactory.setReadTimeout(timeouts);
        requestFactory.setConnectTimeout(timeouts);

        RestTemplate client = new RestTemplate();
        client.setRequestFactory(requestFactory);

        ObjectMapper mapper = createObjectMapper();

        ResponseErrorHandler errorHandler = new ResponseErrorHandler(mapper);
        client.setErrorHandler(errorHandler);

        // Replaces the default converters with JSON plus byte array only, so byte[] results such
        // as images bypass JSON and other body types are not convertible.
        List converterList = new ArrayList<>();
        org.springframework.http.converter.json.MappingJackson2HttpMessageConverter jsonConverter = new org.springframework.http.converter.json.MappingJackson2HttpMessageConverter();
        jsonConverter.setObjectMapper(mapper);
        converterList.add(jsonConverter);
        converterList.add(new org.springframework.http.converter.ByteArrayHttpMessageConverter());
        client.setMessageConverters(converterList);
        return client;
    }

    /**
     * Public and static, so other code can build a mapper with the same Date serialization and
     * deserialization.
     */
    public static ObjectMapper createObjectMapper() {
        ObjectMapper objectMapper = new ObjectMapper();
        SimpleModule module = new SimpleModule("CustomDateModule", new Version(1, 0, 0, null));
        module.addDeserializer(Date.class, new DateDeserializer());
        module.addSerializer(Date.class, new DateSerializer());
        objectMapper.registerModule(module);
        return objectMapper;
    }

    @Override
    public String getOrderImageUrl(String refId) {
        // The URL uses the prefix current at call time, and refId is inserted verbatim; a later
        // rotation does not update URLs built earlier.
        return String.format("%s?refid=%s", buildUrl("getorderimage"), refId);
    }

    private String buildUrl(String target) {
        // Concatenates the URI text with the target, so it relies on each prefix ending in "/".
        return currentUrlPrefix() + target;
    }

    /**
     * SneakyThrows lets the checked PE type be thrown undeclared. Only a WrappedPublicException
     * whose cause is an instance of publicException is unwrapped, and all others propagate
     * unchanged. For example, getCheckOrder passes NeedReloginError.class, so a decoded
     * NeedReloginError reaches the caller directly.
     */
    @SneakyThrows
    private <RES, PE extends PublicException> RES invokeChecked(String target, Object params, Class<RES> resultClass, boolean isNullable, Class<PE> publicException) {
        try {
            return invokePost(target, params, resultClass, isNullable);
        } catch (WrappedPublicException e) {
            Throwable cause = e.getCause();
            if (publicException.isInstance(cause)) {
                //noinspection unchecked
                throw (PE) cause;
            } else {
                throw e;
            }
        }


    }

    private <RES> RES invokePost(String target, Object params, Class<RES> resultClass, boolean isNullable) {
        String url = buildUrl(target);
        String paramsDesc = params == null ? "with no params" : "params=" + params.toString();
        logger.log(true, "REST POST invoke beg url=" + url + " " + paramsDesc);
        RES result;
        try {
            result = client.postForObject(url, params, resultClass);
        } catch (ResourceAccessException e) {
            onRequestFailure();

            throw e;
        } catch (Throwable e) {
            logger.log(true, "exception=" + e);
            throw e;
        }
        // Reached only after a response arrived, so the streak ends here even if the null check
        // below then fails.
        resetFailures();

        String resultDesc = result == null ? "with no result" : "result=" + result.toString();
        logger.log(true, "REST POST invoke end url=" + url + " " + resultDesc);

        // A null result (for example an empty body) becomes a RestClientException unless the
        // caller passed isNullable=true.
        if (!isNullable && result == null) throw new RestClientException("Null result not expected");

        return result;
    }

    private void resetFailures() {
        failureCount = 0;
    }

    /**
     * Example: failures one to three only increment. The fourth one reaches 4, resets the count to
     * 0 and rotates. With a single prefix, the index stays 0.
     */
    private void onRequestFailure() {
        logger.init();
        failureCount++;
        if (failureCount >= 4) {
            resetFailures();
            switchUrlPrefix();
        }
    }

    private void switchUrlPrefix() {
        logger.init();

        // Wraps around: with three prefixes, index 2 goes back to 0.
        currentUrlIndex = (currentUrlIndex + 1) % urlPrefixes.size();

        logger.info("current UrlPrefix=" + currentUrlPrefix());
    }

    /**
     * The query is appended after "?" unchanged. isNullable is not checked here, so null is
     * returned as is. A success does not reset failureCount, and non-network exceptions propagate
     * without logging.
     */
    private <RES> RES invokeLongGet(String target, String query, Class<RES> resultClass, boolean isNullable) {
        String url = buildUrl(target);
        if (query != null)
            url += "?" + query;
        logger.log(true, "REST long GET invoke beg url=" + url);
        // nanoTime is monotonic, so the duration in milliseconds is unaffected by wall-clock
        // changes.
        long timeBegin = System.nanoTime() / 1000000;
        RES result;
        try {
            result = longClient.getForObject(url, resultClass);
        } catch (ResourceAccessException e) {
            onRequestFailure();

            throw e;
        }
        long timeDiff = System.nanoTime() / 1000000 - timeBegin;
        String resultDesc = result == null ? "with no result" : "result=" + result.toString();

        logger.log(true, "REST long GET invoke end url=" + url + " time=" + timeDiff + "ms result=" + resultDesc);

        return result;
    }

    /**
     * Same flow as invokePost but on the 120 s client, with timing added. Unlike invokePost, it
     * does not log non-network exceptions and does not reset failureCount on success.
     */
    private <RES> RES invokeLongPost(String target, Object params, Class<RES> resultClass, boolean isNullable) {
        String url = buildUrl(target);
        String paramsDesc = params == null ? "with no params" : "params=" + params.toString();
        logger.log(true, "REST long POST invoke beg url=" + url + " " + paramsDesc);
        long timeBegin = System.nanoTime() / 1000000;
        RES result;
        try {
            result = longClient.postForObject(url, params, resultClass);
        } catch (ResourceAccessException e) {
            onRequestFailure();

            throw e;
        }
        long timeDiff = System.nanoTime() / 1000000 - timeBegin;
        String resultDesc = result == null ? "with no result" : "result=" + result.toString();

        logger.log(true, "REST long POST invoke end url=" + url + " time=" + timeDiff + "ms result=" + resultDesc);

        if (!isNullable && result == null) throw new RestClientException("Null result not expected");

        return result;
    }

    @Override
    public ParamRespDistricts getDistricts() {
        // Sends null as the request, which posts no body.
        return invokePost("getdistricts", null, ParamRespDistricts.class, false);
    }

    @Override
    public ParamRespConfig getConfig(ParamReqAuthRec req) {
        return invokePost("getconfig", req, ParamRespConfig.class, false);
    }

    @Override
    public ParamRespSucces requestPin(ParamReqRequestPin req) {
        return invokePost("requestpin", req, ParamRespSucces.class, false);
    }

    @Override
    public ParamRespSucces registerPin(ParamReqAuthRec req) {
        return invokePost("registerpin", req, ParamRespSucces.class, false);
    }

    @Override
    public ParamRespAddressData getAddressBase(Integer req) {
        // Uses the 120 s client rather than the 10 s one.
        return invokeLongPost("getadb", req, ParamRespAddressData.class, false);
    }

    @Override
    public ParamRespCheckOrder getCheckOrder(ParamReqCheckOrder req) {
        // Lets NeedReloginError reach callers unwrapped, while other PublicExceptions stay
        // wrapped.
        return invokeChecked("checkorderparams", req, ParamRespCheckOrder.class, false, NeedReloginError.class);
    }

    @Override
    public ParamRespSucces createOrder(ParamReqOrderCreate req) {
        return invokePost("createorder", req, ParamRespSucces.class, false);
    }

    @Override
    public ParamRespOrderInfo getCurrentOrderInfo(ParamReqOrderAction req) {
        // isNullable=true, so a null body is returned to the caller rather than raising an error.
        return invokePost("getorderinfo", req, ParamRespOrderInfo.class, true);
    }

    @Override
    public ParamRespSucces doConfirm(ParamReqOrderAction req) {
        // Catches every exception, logs it with its stack trace and returns null.
        // doConfirmAutoArrived, getOrderImage, getAutoImage, rateAuto and addFeedback follow the
        // same pattern, so their callers must handle null.
        try {
            return invokePost("doconfirm", req, ParamRespSucces.class, false);
        } catch (Exception e) {
            logger.logWithStack(false, "Error sending order confirmation!", e);
            return null;
        }
    }

    @Override
    public ParamRespSucces doReject(ParamReqOrderAction req) {
        return invokePost("doreject", req, ParamRespSucces.class, false);
    }

    @Override
    public ParamRespSucces doCallVoditel(ParamReqOrderAction req) {
        return invokePost("docallvoditel", req, ParamRespSucces.class, false);
    }

    @Override
    public ParamRespSucces doCallDisp(ParamReqOrderAction req) {
        return invokePost("docalldisp", req, ParamRespSucces.class, false);
    }

    @Override
    public ParamRespSucces doConfirmAutoArrived(ParamReqOrderAction req) {
        try {
            return invokePost("doconfirmautoarrived", req, ParamRespSucces.class, false);
        } catch (Exception e) {
            logger.logWithStack(false, "Error while sending autoarrived confirmation!", e);
            return null;
        }
    }

    @Override
    public byte[] getOrderImage(String refid) {
        try {
            // Uses a GET on the 120 s client with refid as the only query parameter.
            return invokeLongGet("getorderimage", "refid=" + refid, byte[].class, true);
        } catch (Exception e) {
            logger.logWithStack(false, "Error while retriving order image!", e);
            return null;
        }
    }

    @Override
    public byte[] getAutoImage(ParamReqAutoImage req) {
        try {
            return invokePost("getautoimage", req, byte[].class, false);
        } catch (Exception e) {
            logger.logWithStack(false, "Error while retriving car image!", e);
            return null;
        }
    }

    @Override
    public ParamRespSucces rateAuto(ParamReqRateAuto req) {
        try {
            return invokePost("rateauto", req, ParamRespSucces.class, false);
        } catch (Exception e) {
            logger.logWithStack(false, "Error sedning rate!", e);
            return null;
        }
    }

    @Override
    public ParamRespSucces addFeedback(ParamReqFeedback req) {
        try {
            return invokePost("addfeedback", req, ParamRespSucces.class, false);
        } catch (Exception e) {
            logger.logWithStack(false, "Error sending feedback!", e);
            return null;
        }
    }

    @Override
    public ParamRespAddress getNearestAdr(ParamReqNearestAdr nearestAdr) {
        // Returns null without contacting the server; getSuggestAdr and getSuggestAdrDetail do the
        // same.
        return null;
    }

    @Override
    public ParamRespAddress getSuggestAdr(ParamReqSuggestAdr suggestAdr) {
        return null;
    }

    @Override
    public ParamRespAddress getSuggestAdrDetail(ParamReqSuggestAdrDetail suggestAdrDetail) {
        return null;
    }

    @Override
    public ParamRespSucces registerAsFriend(ParamReqRegisterAsFriend req) {
        return invokePost("registerasfriend", req, ParamRespSucces.class, true);
    }

    @Override
    public ParamRespCardBinds getCardBinds(ParamReqAuthRec req) {
        return invokePost("getcardbinds", req, ParamRespCardBinds.class, false);
    }

    @Override
    public ParamRespRegisterCard registerCard(ParamReqAuthRec req) {
        return invokePost("registercard", req, ParamRespRegisterCard.class, false);
    }

    @Override
    public ParamRespSucces deleteBindCard(ParamReqCardBindDelete req) {
        return invokePost("deletebindcard", req, ParamRespSucces.class, false);
    }

    @Override
    public ParamRespPayCardBind payBindCard(ParamReqCardBindPay req) {
        // Card payment uses the 120 s client.
        return invokeLongPost("paybindcard", req, ParamRespPayCardBind.class, false);
    }

    @Override
    public ParamRespSucces payByCash(ParamReqCardBindPay req) {
        return invokePost("paybycash", req, ParamRespSucces.class, true);
    }

    @Override
    public ParamRespSucces updateClientInfo(ParamReqUpdateClientInfo req) {
        return invokePost("updateclientinfo", req, ParamRespSucces.class, false);
    }

    @Override
    public ParamRespHistory getTripHistory(ParamReqAuthRec req) {
        return invokePost("gettriphistory", req, ParamRespHistory.class, true);
    }

    @Override
    public ParamRespTrackData getTrackData(ParamReqTrackData req) {
        return invokePost("gettrackdata", req, ParamRespTrackData.class, true);
    }

    @Override
    public ParamRespSucces deleteHistoryTrip(ParamReqOrderAction req) {
        return invokePost("deletehistorytrip", req, ParamRespSucces.class, true);
    }

}
