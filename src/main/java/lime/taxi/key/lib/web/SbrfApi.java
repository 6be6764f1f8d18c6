package lime.taxi.key.lib.web;

import android.content.Context;
import android.os.Build;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import lime.taxi.key.lib.helpers.ErrorLogger;
import lime.taxi.key.lib.ngui.ClientApplication;

import org.a.c.a.lpt1;
import org.a.c.com8;
import org.a.d.com3;
import org.a.e.a.com7;

public class SbrfApi {
    private ErrorLogger logger = ErrorLogger.getInstance();

    private com7 client;
    public SbrfApi() {
        if (Build.VERSION.SDK_INT >= 16)
        {
            client = createClient(10000);
        }

    }
    public static void initSecurityProviders(Context context) {
        try {
            // only checks that TLSv1.2 is available
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
        }
        catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }

        try {
            com.google.android.gms.d.aux.do__2(context.getApplicationContext());
        } catch (com.google.android.gms.common.com1 e) {
            e.printStackTrace();
        } catch (com.google.android.gms.common.prn e) {
            e.printStackTrace();
        }
    }

    private com7 createClient(int timeouts)
    {
        lpt1 requestFactory = new lpt1(TlsClientFactory.createTls12HttpClient());
        requestFactory.if_(timeouts);
        requestFactory.do__4(timeouts);

        com7 client = new com7();
        client.do__2(requestFactory);

        return client;
    }

    public RegisterCardSBRFResp registerCardSbrf(String urlSbrf, String orderid, String pan, String mm, String yyyy, String cvc) throws IOException
    {
        initSecurityProviders(ClientApplication.getInstance());

        String postbody = "MDORDER=" + orderid + "&$PAN=***" + "&$CVC=***" + "&YYYY=" + yyyy + "&MM=" + mm + "&TEXT=Card Holder" + "&language=ru";
        String url = urlSbrf + "/processform.do";

        logger.log(true, "REST SBRF POST invoke beg url=" + url + " with " + postbody);

        RegisterCardSBRFResp sberResp;

        try {
            org.a.c.nul requestHeaders = new org.a.c.nul();
            requestHeaders.do__8(org.a.c.com7.int_);
            com3<String, String> postParameters = new org.a.d.com2<>();
            postParameters.do__2("MDORDER", orderid);
            postParameters.do__2("$PAN", pan);
            postParameters.do__2("$CVC", cvc);
            postParameters.do__2("YYYY", yyyy);
            postParameters.do__2("MM", mm);
            postParameters.do__2("TEXT", "Card Holder");
            postParameters.do__2("language", "ru");
            org.a.c.con postData = new org.a.c.con<>(postParameters, requestHeaders);


            com8 responseEntity = client.if__2(url, (Object) postData, String.class);

            logger.log(true, "REST SBRF POST invoke s" + responseEntity);


            ObjectMapper mapper = new ObjectMapper();
            sberResp = mapper.readValue((String) responseEntity.if_(), RegisterCardSBRFResp.class);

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
        catch (org.a.e.a.com3 hce)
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
