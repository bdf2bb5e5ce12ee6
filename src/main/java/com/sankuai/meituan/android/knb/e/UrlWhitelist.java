/*
 * Supplies KnbSdk with three fixed string sets: the two URL schemes, thirteen host names and
 * thirteen scheme-like protocol names such as tel and mailto. Each getter builds a new HashSet
 * from one list, so a caller may change the returned set without affecting the lists or any other
 * caller's set.
 */
package com.sankuai.meituan.android.knb.e;

import com.sankuai.meituan.android.knb.KnbSdk;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class UrlWhitelist implements KnbSdk.DomainList {
    private final static List<String> domains = Arrays.asList("shop.example", "corp.example", "reviews.example", "tickets.example", "reviews-test.example", "reviews-static.example", "staging.example", "staff.example", "travel.example", "shop-cdn.example", "loan-static.example", "loan.example", "homestay.example");
    private final static List<String> schemes = Arrays.asList("http", "https");
    private final List<String> protocols = Arrays.asList("tel", "geo", "mailto", "ishopapp", "shoppayment", "weixin", "mqqapi", "alipay", "alipays", "shoptools", "wtloginmqq", "qqmap", "bizshop");

    @Override
    public Set<String> getWhiteList() {
        // Returns the http/https scheme list, not the host list.
        return new HashSet<>(schemes);
    }

    @Override
    public Set<String> getBridgeDomains() {
        return new HashSet<>(domains);
    }

    @Override
    public Set<String> getTrustedDomains() {
        return new HashSet<>(protocols);
    }

}
