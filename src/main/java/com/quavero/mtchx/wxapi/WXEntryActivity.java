/*
 * Receives WeChat SDK callbacks. An incoming request opens MainActivity. A response is broadcast
 * with the action "weixinshare" and its error code under "result", and two flags are saved in the
 * "wxresp" preferences. In both cases the activity then closes itself.
 */
package com.quavero.mtchx.wxapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quavero.mtchx.R;
import com.quavero.mtchx.ui.activity.MainActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    private IWXAPI api;
    // SharedPreferences 中记录收到微信回调的标记
    private final String respKey = "wx_entry_resp";
    // SharedPreferences 中记录收到微信分享回调的标记
    private final String shareKey = "wx_entry_share";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, getString(R.string.weixin_key), false);
        // handleIntent parses the launch intent and calls onReq or onResp on this activity as the
        // handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls see this newer callback rather
        // than the one that first created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Intent intent = new Intent();
        intent.setAction("weixinshare");
        intent.putExtra("result", baseResp.errCode);
        SharedPreferences preferences = getSharedPreferences("wxresp", Context.MODE_PRIVATE);
        // Both flags are set to true whatever errCode says, so readers learn only that a response
        // arrived, not whether it succeeded; each put uses its own editor and is written
        // asynchronously by apply().
        preferences.edit().putBoolean(respKey, true).apply();
        preferences.edit().putBoolean(shareKey, true).apply();
        // The broadcast names no target component, so any receiver registered for "weixinshare"
        // gets it and must read "result" itself.
        super.sendBroadcast(intent);
        finish();

    }
}
