/*
 * Opens a web page of order-cancellation reasons by giving the base activity a URL that carries
 * the current user id and token.
 */
package com.meituan.smartcar.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.quavero.mtchx.config.ServerApi;

public class CancelOrderReasonActivity extends KNBBaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, CancelOrderReasonActivity.class));
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public String getUrl() {
        // userId and token are read each time the URL is built.
        return "https://carapi.example/cancel-order/?userId=" + ServerApi.userId + "&token=" + ServerApi.token + "&partner=1000001&version=1.0.220";
    }
}
