/*
 * Opens the coupon list web page with the current token and user id as query parameters. The URL
 * is built before the base activity is created, so getUrl already returns it. Unlike
 * CouponActivity, it registers no receiver and returns no result.
 */
package com.meituan.smartcar.ui.activity;

import android.os.Bundle;

import com.quavero.mtchx.config.ServerApi;

public class CouponListActivity extends KNBBaseActivity {
    private String url;

    private void buildUrl() {
        String token = "token=" + ServerApi.token;
        String userId = "userId=" + ServerApi.userId;
        String argumentsStr = token + "&" + userId;
        url = "https://rental.example/coupon/show-coupon.html?" + argumentsStr;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        buildUrl();
        super.onCreate(savedInstanceState);
        getKnbSession().setTouchable(true);
    }
}
