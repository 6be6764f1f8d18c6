/*
 * Posts bank card fields to an external processing form and turns its JSON reply into a
 * RegisterCardSBRFResp. When the reply carries an ACS URL, the method adds redirect parameters for
 * a follow-up request. The constructor builds a RestTemplate that allows only TLSv1.2 and uses 10
 * s timeouts, but only on API level 16 or higher. registerCardSbrf first refreshes the security
 * providers, then sends a form-encoded POST, parses the reply with a fresh ObjectMapper and
 * returns it.
 */
package lime.taxi.key.lib.web;

import android.content.Context;
import android.os.Build;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import lime.taxi.key.lib.helpers.ErrorLogger;
import lime.taxi.key.lib.ngui.ClientApplication;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public class SbrfApi {
    private ErrorLogger logger = ErrorLogger.getInstance();

    /**
     * Stays null when the constructor runs below API level 16, and registerCardSbrf needs it to be
     * set.
     */
    private RestTemplate client;
    public SbrfApi() {
        if (Build.VERSION.SDK_INT >= 16)
        {
            client = createClient(10000);
        }

    }
    /**
     * Runs two independent steps, and each one prints its own failure and does not rethrow it, so
     * this method never throws for these cases. ProviderInstaller updates the platform security
     * provider through Google Play services.
     */
    public static void initSecurityProviders(Context context) {
        try {
            // only checks that TLSv1.2 is available
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
        }
        catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }

        try {
            com.google.android.gms.security.ProviderInstaller.installIfNeeded(context.getApplicationContext());
        } catch (com.google.android.gms.common.GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (com.google.android.gms.common.GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets both the connect and read timeouts in milliseconds, so 10000 means 10 s. No error
     * handler or converters are set, so RestTemplate's defaults apply, including String reading of
     * the body.
     */
    private RestTemplate createClient(int timeouts)
    {
        HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory(TlsClientFactory.createTls12HttpClient());
        requestFactory.setReadTimeout(timeouts);
        requestFactory.setConnectTimeout(timeouts);

        RestTemplate client = new RestTemplate();
        client.setRequestFactory(requestFactory);

        return client;
    }

    public RegisterCardSBRFResp registerCardSbrf(String urlSbrf, String orderid, String pan, String mm, String yyyy, String cvc) throws IOException
    {
        // Runs on every registration, so the provider is refreshed before the TLS handshake of
        // this request.
        initSecurityProviders(ClientApplication.getInstance());

        // Used only as log text, with PAN and CVC shown as ***; the real request body comes from
        // postParameters below.
        String postbody = "MDORDER=" + orderid + "&$PAN=***" + "&$CVC=***" + "&YYYY=" + yyyy + "&MM=" + mm + "&TEXT=Card Holder" + "&language=ru";
        String url = urlSbrf + "/processform.do";

        logger.log(true, "REST SBRF POST invoke beg url=" + url + " with " + postbody);

        RegisterCardSBRFResp sberResp;

        try {
            org.springframework.http.HttpHeaders requestHeaders = new org.springframework.http.HttpHeaders();
            requestHeaders.setContentType(org.springframework.http.MediaType.APPLICATION_FORM_URLENCODED);
            // LinkedMultiValueMap keeps insertion order, so the fields are encoded in this order
            // as a form-urlencoded body.
            MultiValueMap<String, String> postParameters = new org.springframework.util.LinkedMultiValueMap<>();
            postParameters.add("MDORDER", orderid);
            postParameters.add("$PAN", pan);
            postParameters.add("$CVC", cvc);
            postParameters.add("YYYY", yyyy);
            postParameters.add("MM", mm);
            postParameters.add("TEXT", "Card Holder");
            postParameters.add("language", "ru");
            org.springframework.http.HttpEntity postData = new org.springframework.http.HttpEntity<>(postParameters, requestHeaders);


            // The body is read as a raw String, and then it is decoded below with a separate
            // ObjectMapper.
            ResponseEntity responseEntity = client.postForEntity(url, postData, String.class);

            logger.log(true, "REST SBRF POST invoke s" + responseEntity);


            ObjectMapper mapper = new ObjectMapper();
            // Uses a plain ObjectMapper without the custom Date module that TaxiApiClient
            // registers.
            sberResp = mapper.readValue((String) responseEntity.getBody(), RegisterCardSBRFResp.class);

            // Only a non-null, non-empty acsUrl creates regCardInfo; otherwise the field is left
            // as it was after decoding.
            if (sberResp.acsUrl != null && !"".equals(sberResp.acsUrl))
            {
                sberResp.regCardInfo = new RegisterCard3dsInfo();
                RegisterCard3dsInfo r3dsi = sberResp.regCardInfo;

                r3dsi.url = sberResp.acsUrl;
                //"MD" - MDORDER
                //"PaReq" - PaReq
                //"TermUrl" - TermUrl
                r3dsi.params.put("MD", orderid);
                r3dsi.params.put("PaReq", sberResp.paReq);
                r3dsi.params.put("TermUrl", sberResp.termUrl);
            }


        }
        catch (org.springframework.web.client.ResourceAccessException hce)
        {
            throw hce;
        }
        catch(Exception ex)
        {
            logger.log(true, "exception=" + ex);
            throw ex;
        }

        return sberResp;
    }
}
