/*
 * Restarts the push service through PushBootstrap for whatever broadcast it receives.
 */
package com.dianping.base.push.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Restarts the push service when the phone boots, is unlocked or changes network.
 */
public class PhoneStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            PushBootstrap.startPushService(context);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
