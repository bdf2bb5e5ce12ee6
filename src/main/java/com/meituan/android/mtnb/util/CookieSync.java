/*
 * Copies one HttpCookie into the WebView CookieManager once for each entry of a fixed domain list.
 * For each domain it builds a cookie string of name=value plus a Domain attribute with a leading
 * dot. It then adds Path, Expires and Secure when the cookie has them, and HttpOnly for the cookie
 * named token.
 */
package com.meituan.android.mtnb.util;

import android.text.TextUtils;
import android.webkit.CookieManager;

import java.net.HttpCookie;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CookieSync {
    public static void syncCookie(HttpCookie cookie) {
        List<String> domainList
                = Arrays.asList("market.example", "tickets.example", "corp.example", "intranet.example",
                "reviews.example", "", "staging.example");
        CookieManager cookieManager = CookieManager.getInstance();
        // A null cookie, or no CookieManager instance, leaves the stored cookies unchanged.
        if (cookie != null && cookieManager != null) {
            for (String domain : domainList) {
                StringBuilder builder = new StringBuilder();
                builder.append(cookie.getName() + "=" + cookie.getValue())
                        .append("; Domain=." + domain);
                if (!TextUtils.isEmpty(cookie.getPath())) {
                    builder.append("; Path=" + cookie.getPath());
                }

                // Example: maxAge 3600 gives an expiry 3,600,000 ms after now; a zero or negative
                // maxAge adds no Expires at all.
                if (cookie.getMaxAge() > 0) {
                    //maxAge 的单位是秒，换算成毫秒
                    builder.append("; Expires="
                            + new Date(System.currentTimeMillis() + cookie.getMaxAge() * 1000).toString());
                }

                if (cookie.getSecure()) {
                    builder.append("; Secure");
                }

                //限制token不暴露给js
                if ("token".equals(cookie.getName())) {
                    builder.append("; HttpOnly");
                }

                // A failure for one domain is swallowed, so the loop still goes on to the
                // remaining domains.
                try {
                    cookieManager.setCookie(domain, builder.toString());
                } catch (Exception e) {
                }

            }
        }
    }
}
