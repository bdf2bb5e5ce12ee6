/*
 * Opens a coupon-selection web page and hands the coupon the page picks back to the caller.
 * onCreate builds the page URL from the stored token and user id before the base activity starts,
 * then registers a receiver for the "MTZC:couponSelected" broadcast. The receiver parses the JSON
 * "data" extra into a CouponBean, sets it as the result with code 1 and finishes. onDestroy
 * unregisters the receiver.
 */
package com.meituan.smartcar.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.google.gson.Gson;
import com.quavero.mtchx.config.ServerApi;
import com.meituan.smartcar.model.response.CouponBean;

public class CouponActivity extends KNBBaseActivity {

    private String url;
    private CouponSelectedReceiver receiver;

    /**
     * Returns null when the JSON fails to parse or is null or empty, so the result intent may
     * carry a null coupon.
     */
    private CouponBean parseCoupon(String couponStr) {
        try {
            CouponBean coupon = new Gson().fromJson(couponStr, CouponBean.class);
            if (coupon != null) {
                return coupon;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The query is token, then userId, joined by &; the values are appended as they are, with no
     * URL encoding.
     */
    private void buildUrl() {
        String token = "token=" + ServerApi.token;
        String userId = "userId=" + ServerApi.userId;
        String argumentsStr = token + "&" + userId;
        url = "https://rental.example/coupon/use-coupon.html?" + argumentsStr;
    }

    private void registerCouponReceiver() {
        IntentFilter intentFilter = new IntentFilter("MTZC:couponSelected");
        // On Android 13 and later the receiver is registered as not exported, so broadcasts from
        // other apps are not delivered to it; older versions use the overload without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    private void unregisterCouponReceiver() {
        unregisterReceiver(receiver);
    }

    class CouponSelectedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only accept the selection when the broadcast is addressed to this app
            if ("MTZC:couponSelected".equals(intent.getAction()) && getPackageName().equals(intent.getPackage())) {
                String dataStr = intent.getStringExtra("data");
                CouponBean coupon = parseCoupon(dataStr);
                Intent result = new Intent();
                result.putExtra("coupon", coupon);
                CouponActivity.this.setResult(1, result);
                finish();
            }
        }
    }

    @Override
    protected void initData() {
        // Creates the one receiver instance that both registerCouponReceiver and
        // unregisterCouponReceiver use; unregistering needs the same object that was registered.
        receiver = new CouponSelectedReceiver();
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Builds the URL before super.onCreate, so getUrl already returns it while the base
        // activity is being created.
        buildUrl();
        super.onCreate(savedInstanceState);
        getKnbSession().setTouchable(true);
        registerCouponReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterCouponReceiver();
    }
}
