/*
 * Copies java.net.HttpCookie objects into the WebView CookieManager by rendering each one as a
 * Set-Cookie style string. sync writes one cookie under every entry of DOMAINS, while syncAll and
 * syncToDomain write each cookie only under its own domain.
 */
package com.dianping.titans.util;

import android.text.TextUtils;
import android.webkit.CookieManager;

import java.net.HttpCookie;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class WebCookieSync {
    /**
     * Fixed list of domains that sync writes every cookie to.
     */
    static final List<String> DOMAINS = Arrays.asList("shop-main.example", "tickets-main.example", "corp-main.example", "reviews-main.example", "reviews-test.example", "corp-info.example", "staging-main.example");
    private static String primary;
    private static String secondary;

    /**
     * Builds "name=value; Domain=.domain" plus optional attributes, and a null cookie gives an
     * empty string that the callers skip. For example, cookie a=1 with path / and no max age gives
     * "a=1; Domain=.x; Path=/" for domain x.
     */
    private static String buildCookieString(String pDomain, HttpCookie pCookie) {
        String ret = "";
        if (pCookie != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(pCookie.getName() + "=" + pCookie.getValue()).append("; Domain=." + pDomain);
            if (!TextUtils.isEmpty(pCookie.getPath())) {
                sb.append("; Path=" + pCookie.getPath());
            }

            // Max age is in seconds, so 3600 sets Expires one hour from now. Zero or negative
            // values, such as a session cookie's -1, add no Expires attribute.
            if (pCookie.getMaxAge() > 0L) {
                sb.append("; Expires=" + (new Date(System.currentTimeMillis() + pCookie.getMaxAge() * 1000L)).toString());
            }

            if (pCookie.getSecure()) {
                sb.append("; Secure");
            }

            // Cookies named token or dper are marked HttpOnly, so page scripts cannot read them.
            if (TextUtils.equals("token", pCookie.getName()) || TextUtils.equals("dper", pCookie.getName())) {
                sb.append("; HttpOnly");
            }

            ret = sb.toString();
        }

        return ret;
    }

    // Writes the cookie into the WebView cookie store for every known domain.
    public static void sync(HttpCookie pCookie) {
        CookieManager cookieManager = CookieManager.getInstance();
        if (pCookie != null && cookieManager != null) {
            Iterator iterator = DOMAINS.iterator();

            while(iterator.hasNext()) {
                String domain = (String)iterator.next();
                String cookieString = buildCookieString(domain, pCookie);
                if (!TextUtils.isEmpty(cookieString)) {
                    try {
                        // Each domain is tried separately; a failure on one is swallowed and the
                        // loop continues.
                        cookieManager.setCookie(domain, cookieString);
                    } catch (Throwable e) {
                    }
                }
            }
        }

    }

    public static void syncAll(List<HttpCookie> pCookies) {
        if (pCookies != null && pCookies.size() > 0) {
            Iterator iterator = pCookies.iterator();

            while(iterator.hasNext()) {
                HttpCookie httpCookie = (HttpCookie)iterator.next();
                // Each cookie goes only to its own domain, not to DOMAINS; null entries are
                // skipped inside syncToDomain.
                syncToDomain(httpCookie);
            }
        }

    }

    public static String getPrimary() {
        return primary;
    }

    public static String getSecondary() {
        return secondary;
    }

    // Writes the cookie into the WebView cookie store for its own domain only.
    public static void syncToDomain(HttpCookie pCookie) {
        CookieManager cookieManager = CookieManager.getInstance();
        if (pCookie != null && cookieManager != null) {
            String cookieString = buildCookieString(pCookie.getDomain(), pCookie);
            if (!TextUtils.isEmpty(cookieString)) {
                try {
                    cookieManager.setCookie(pCookie.getDomain(), cookieString);
                } catch (Throwable e) {
                }
            }
        }

    }
}
