/*
 * Builds the address of the general verification page from the base in the shared config, a fixed
 * path, and five query parameters, one of which is an environment name chosen from the configured
 * numeric code.
 */
package com.meituan.android.yoda.util;

import com.meituan.android.yoda.config2.UrlConfig;

public class UrlBuilder {

    public static String buildUrl(String requestCode, String action, String themeType) {
        String env = "";
        switch (UrlConfig.getInstance().getEnvConfig().getNetEnv()) {
            // Codes 1, 2 and 3 each map to their own name; 4, 5 and any other code fall through to
            // the default name.
            case 1:
                env = "prod";
                break;
            case 2:
                env = "staging";
                break;
            case 3:
                env = "dev";
                break;
            default:
                env = "meituan";
                break;
        }

        // Arguments are inserted as given, with no encoding, so callers must pass values already
        // safe for a query; the base must end with a slash. For example, requestCode abc gives the
        // base followed by v2/app/general_page?requestCode=abc&action=…
        String url = new StringBuilder(UrlConfig.getInstance().getBaseUrl()).append("v2/app/general_page?").
                append("requestCode").append("=").append(requestCode).append("&").
                append("action").append("=").append(action).append("&").
                append("env").append("=").append(env).append("&").
                append("theme").append("=").append(themeType).append("&").
                append("succCallbackKNBFun").append("=").append("yodaWebCallback").toString();

        return url;
    }
}
