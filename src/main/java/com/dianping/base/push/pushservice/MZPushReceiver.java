/*
 * Handles broadcasts the same way as the other vendor receiver: any token extra is stored through
 * DPPushService, and the message extra is handed on for display.
 */
package com.dianping.base.push.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dianping.base.push.pushservice.dp.DPPushService;

/**
 * Meizu channel: keeps the token and shows the messages the Meizu SDK hands over.
 */
public class MZPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only intents with a token extra replace the stored pushToken.
        if (intent.hasExtra("token")) {
            DPPushService.saveToken(context, intent.getStringExtra("token"));
        }
        // A missing message makes showMessage return without posting a notification.
        DPPushService.showMessage(context, intent.getStringExtra(DPPushService.EXTRA_MESSAGE));
    }
}
