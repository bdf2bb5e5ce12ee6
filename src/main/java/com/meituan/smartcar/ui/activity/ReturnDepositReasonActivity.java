/*
 * Web page activity for the deposit refund reason screen. It adds only the page URL, which is
 * built on each call from the current user id and token in ServerApi.
 */
package com.meituan.smartcar.ui.activity;

import com.quavero.mtchx.config.ServerApi;

/**
 * 押金的退还的原因Activity
 */
public class ReturnDepositReasonActivity extends KNBBaseActivity {

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    public String getUrl() {
        return "https://rental.example/deposit-back/?userId=" + ServerApi.userId + "&token=" + ServerApi.token + "&partner=1000001&version=1.0.220";
    }

}
