/*
 * Receives the push SDK's registration result and hands a successful register id to
 * DPPushService.saveToken, which stores it as the app's push token.
 */
package com.dianping.base.push.pushservice.oppo;

import android.content.Context;

import com.coloros.mcssdk.callback.PushCallback;
import com.dianping.base.push.pushservice.dp.DPPushService;

/**
 * OPPO channel registration result: a register id (code 0) becomes the push token.
 */
public class OppoPushCallback implements PushCallback {
    private final Context context;

    public OppoPushCallback(Context context) {
        // Keeps the application context, which outlives the caller's context.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onRegister(int code, String registerId) {
        // Any other code is dropped: no token is saved and nothing is retried here.
        if (code == 0) {
            DPPushService.saveToken(context, registerId);
        }
    }
}
