/*
 * Tells whether a host name belongs to a fixed list of seven domains, either as the exact domain
 * or as a subdomain of one.
 */
package com.meituan.android.mtnb.domain;

import java.util.Arrays;
import java.util.List;

public class DomainChecker {
    private static final List<String> DOMAINS = Arrays.asList(
            "dianping.com",
            "51ping.com",
            "meituan.com",
            "meituan.net",
            "maoyan.com",
            "dper.com",
            "sankuai.com"
    );

    /**
     * Matching is case-sensitive, and a null host throws. For example, 'a.example.com' matches
     * 'example.com', but 'xexample.com' does not because the dot is required.
     */
    public static boolean isMeituanDomain(String host) {
        for (String d : DOMAINS) {
            // the domain itself or one of its subdomains
            if (host.equals(d) || host.endsWith("." + d)) {
                return true;
            }
        }

        return false;
    }
}
