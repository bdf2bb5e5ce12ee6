/*
 * Holds one shared configuration object, reached through getInstance, that the network layer reads
 * for its base URL. getBaseUrl is worked out again on every call, so a change to the system
 * property takes effect on the next request. The environment, listener list and fingerprint
 * provider are created once with the instance, and the same objects are handed out each time.
 */
package com.meituan.android.yoda.config2;

import com.meituan.android.mtnb.c.FingerprintProvider;
import com.meituan.android.yoda.listener.CloseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the verification service is: its base URL (ending in '/') and environment, and the device fingerprint sent with
 * each verify request. The system property "passport.host" (scheme://host:port, the sign-in service's setting) replaces
 * the scheme and host of the base URL.
 */
public final class UrlConfig extends ConfigBase {

    private static final String VERIFY_URL = "https://verify.portal.example/";

    private static final UrlConfig instance = new UrlConfig();

    private final NetEnv envConfig = new NetEnv();
    private final List<CloseListener> closeListeners = new ArrayList<>();
    private final FingerprintProvider fingerprintProvider = new FingerprintProvider() {
        @Override
        public String getFingerprint() {
            return "";
        }
    };

    public static UrlConfig getInstance() {
        return instance;
    }

    @Override
    public String getBaseUrl() {
        String host = System.getProperty("passport.host");
        if (host != null && host.length() > 0) {
            return host + VERIFY_URL.substring(VERIFY_URL.indexOf('/', VERIFY_URL.indexOf("//") + 2));
        }
        return VERIFY_URL;
    }

    public NetEnv getEnvConfig() {
        return envConfig;
    }

    public void registerCloseListener(CloseListener listener) {
        closeListeners.add(listener);
    }

    public FingerprintProvider getFingerprintProvider() {
        return fingerprintProvider;
    }
}
