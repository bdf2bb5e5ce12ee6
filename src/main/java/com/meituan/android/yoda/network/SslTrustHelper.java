/*
 * Turns off certificate and hostname checks on an OkHttp client or an NV request builder, but only
 * when UrlConfig reports net environment 3, 4 or 5. The method returns the object it was given, so
 * callers can wrap a client or builder inline. For any other environment, or any other type, the
 * object passes through unchanged.
 */
package com.meituan.android.yoda.network;

import com.dianping.nvnetwork.Request2;
import com.meituan.android.yoda.config2.UrlConfig;
import com.squareup.okhttp.OkHttpClient;

import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public final class SslTrustHelper {

    private final static String TAG = SslTrustHelper.class.getSimpleName();

    /**
     * 网络环境为 3、4、5 时，关闭证书及域名校验
     */
    public static <T> T applySslIfNeeded(T object) {
        // For 3 and 4, control falls through to the case 5 block, and from there into default, so
        // every path returns the same object.
        switch (UrlConfig.getInstance().getEnvConfig().getNetEnv()) {
            case 3:
                // Intentional pass-down
            case 4:
            case 5: {
                if (object instanceof OkHttpClient) applySsl((OkHttpClient) object);
                else if (object instanceof Request2.Builder) applySsl((Request2.Builder) object);
            }
            default:
                return object;
        }
    }

    /**
     * Builds a TLS socket factory whose only trust manager is TrustAllManager. The default key
     * managers and a fresh SecureRandom are used.
     */
    private static SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory sslSocketFactory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManager[] trustManager = new TrustManager[]{new TrustAllManager()};
            sslContext.init(null, trustManager, new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Throwable e) {
            // falls back to a null factory
        }
        return sslSocketFactory;
    }


    private static void applySsl(Request2.Builder builder) {
        if (builder != null) {
            // Whatever createSslSocketFactory returned, including null, is installed as is.
            builder.setSslSocketFactory(createSslSocketFactory());
            builder.setHostnameVerifier(new AllowAllHostnameVerifier());
        }
    }

    private static void applySsl(OkHttpClient client) {
        // The instanceof check in applySslIfNeeded already rules out null here.
        client.setSslSocketFactory(createSslSocketFactory());
        client.setHostnameVerifier(new AllowAllHostnameVerifier());
    }

    private static class TrustAllManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // Returns null, not an empty array.
            return null;
        }
    }

    private static class AllowAllHostnameVerifier implements HostnameVerifier{
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            // Accepts every host name for every session.
            return true;
        }
    }
}
