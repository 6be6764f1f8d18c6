/*
 * Builds HTTP clients whose TLS trust is limited to one certificate bundled as the raw resource
 * servercert, for both Apache HttpClient and OkHttp. It also builds a separate Apache client that
 * uses the platform's default trust and accepts only TLSv1.2. createHttpClient and
 * createOkHttpClient return null on any setup failure, while createTls12HttpClient throws a
 * RuntimeException. createSslContext reads the resource through ClientApplication.getInstance(),
 * so the application must already exist.
 */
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
import org.apache.http.impl.client.HttpClientBuilder;

public class TlsClientFactory {

    public static HttpClient createHttpClient() {

        HttpClient httpClient = null;
        try {
            SSLContext sslContext = createSslContext();
            
            httpClient =
                    HttpClientBuilder.create().setSslcontext(sslContext)
                            .setHostnameVerifier(org.apache.http.conn.ssl.SSLConnectionSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER)
                            .build();

        } catch (Exception e) {
            // the client stays null
        }
        // Null if createSslContext or the builder threw; callers such as
        // TaxiApiClient.createRestClient receive that null.
        return httpClient;
    }

    public static SSLContext createSslContext() {
        SSLContext sslc = null;
        try {
            Context androidContext = ClientApplication.getInstance();
            InputStream caInput = androidContext.getResources().openRawResource(R.raw.servercert); 

            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate caServerCrt = (X509Certificate) cf.generateCertificate(caInput);
            // The certificate's subject name serves as its alias, because it is the only entry in
            // the store.
            String caName = caServerCrt.getSubjectX500Principal().getName();

            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null arguments creates an empty store in memory, so the store holds
            // only the entry added next.
            trustStore.load(null, null);

            trustStore.setCertificateEntry(caName, caServerCrt);


            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The resulting trust managers accept only server chains that are anchored at this
            // single certificate.
            tmf.init(trustStore);

            TrustManager[] trustManagers = tmf.getTrustManagers();

            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // The store holds only a certificate entry and no private key, so these key managers
            // have no client key to present.
            kmf.init(trustStore, null);
            KeyManager[] keyManagers = kmf.getKeyManagers();

            sslc = SSLContext.getInstance("TLS");

            sslc.init(keyManagers, trustManagers, null);
        } catch (Exception e) {
            // Any failure, including a missing resource or a bad certificate, yields null rather
            // than an exception.
            sslc = null;
        }

        return sslc;
    }
    public static OkHttpClient createOkHttpClient()
    {
        OkHttpClient okHttpClient = null;

        try {
            // If createSslContext returns null, getSocketFactory throws, the exception is caught
            // and null is returned. The client is limited to HTTP/1.1.
            okHttpClient = new okhttp3.OkHttpClient.Builder()
                    .protocols(Collections.singletonList(okhttp3.Protocol.HTTP_1_1))
                    .sslSocketFactory(createSslContext().getSocketFactory())
                    .hostnameVerifier(org.apache.http.conn.ssl.SSLConnectionSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER)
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
            // Passing null managers gives the platform's default key and trust managers. The
            // protocol array then allows only TLSv1.2, and null cipher suites keep the defaults.
            SSLContext sslcontext = SSLContext.getInstance("TLSv1.2");
            sslcontext.init(null, null, new SecureRandom());
            org.apache.http.conn.ssl.SSLConnectionSocketFactory socketFactory = new org.apache.http.conn.ssl.SSLConnectionSocketFactory(sslcontext,new String[]
                    {
                            "TLSv1.2"
                    },null, org.apache.http.conn.ssl.SSLConnectionSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            httpClient = HttpClientBuilder.create().setSSLSocketFactory(socketFactory).build();
        } catch (Exception ex) {
            // Only the message is kept, so the original exception is not attached as the cause.
            throw new RuntimeException(ex.getMessage());
        }
        return httpClient;
    }
}
