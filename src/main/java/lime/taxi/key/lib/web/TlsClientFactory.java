package lime.taxi.key.lib.web;

import android.content.Context;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collections;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.red.kiev.R;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.com7;

public class TlsClientFactory {

    public static HttpClient createHttpClient() {

        HttpClient httpClient = null;
        try {
            SSLContext sslContext = createSslContext();
            
            org.apache.http.impl.client.com1 client =
                    com7.do__2().do__4(sslContext)
                            .do__3(org.apache.http.conn.ssl.com1.do__2)
                            .for_();

            httpClient = client;

        } catch (Exception e) {
            // the client stays null
        }
        return httpClient;
    }

    public static SSLContext createSslContext() {
        SSLContext sslc = null;
        try {
            Context androidContext = ClientApplication.getInstance();
            InputStream caInput = androidContext.getResources().openRawResource(R.raw.servercert); 

            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate caServerCrt = (X509Certificate) cf.generateCertificate(caInput);
            String caName = caServerCrt.getSubjectX500Principal().getName();

            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);

            trustStore.setCertificateEntry(caName, caServerCrt);


            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trustStore);

            TrustManager[] trustManagers = tmf.getTrustManagers();

            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(trustStore, null);
            KeyManager[] keyManagers = kmf.getKeyManagers();

            sslc = SSLContext.getInstance("TLS");

            sslc.init(keyManagers, trustManagers, null);
        } catch (Exception e) {
            sslc = null;
        }

        return sslc;
    }
    public static OkHttpClient createOkHttpClient()
    {
        OkHttpClient okHttpClient = null;

        try {
            okHttpClient = new okhttp3.OkHttpClient.Builder()
                    .protocols(Collections.singletonList(okhttp3.Protocol.HTTP_1_1))
                    .sslSocketFactory(createSslContext().getSocketFactory())
                    .hostnameVerifier(org.apache.http.conn.ssl.com1.do__2)
                    .build();
        } catch (Exception e) {
            // the client stays null
        }

        return okHttpClient;
    }
    public static HttpClient createTls12HttpClient()
    {
        HttpClient httpClient;
        try {
            SSLContext sslcontext = SSLContext.getInstance("TLSv1.2");
            sslcontext.init(null, null, new SecureRandom());
            org.apache.http.conn.ssl.com1 l_SSLSocketFactory = new org.apache.http.conn.ssl.com1(sslcontext,new String[]
                    {
                            "TLSv1.2"
                    },null, org.apache.http.conn.ssl.com1.if_);

            httpClient = com7.do__2().do__5(l_SSLSocketFactory).for_();
        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
        }
        return httpClient;
    }
}
