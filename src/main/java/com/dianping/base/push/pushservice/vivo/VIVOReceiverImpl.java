/*
 * Routes vendor push data into the shared push service: a registration id, whether passed to
 * handleRegId or carried as a "token" extra, is saved as the token, and every broadcast then has
 * its message extra shown.
 */
package com.dianping.base.push.pushservice.vivo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dianping.base.push.pushservice.dp.DPPushService;

/**
 * vivo channel: keeps the reg id and shows the messages the vivo SDK hands over.
 */
public class VIVOReceiverImpl extends BroadcastReceiver {

    public static void handleRegId(Context context, String regId) {
        DPPushService.saveToken(context, regId);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The token is stored before the message is shown; a broadcast without the message extra
        // still reaches showMessage, with null.
        if (intent.hasExtra("token")) {
            DPPushService.saveToken(context, intent.getStringExtra("token"));
        }
        DPPushService.showMessage(context, intent.getStringExtra(DPPushService.EXTRA_MESSAGE));
    }
}
