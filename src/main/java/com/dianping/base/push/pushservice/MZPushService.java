/*
 * Started-only service that passes the message extra of each start request to DPPushService for
 * display.
 */
package com.dianping.base.push.pushservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dianping.base.push.pushservice.dp.DPPushService;

/**
 * Meizu channel service: shows the message it is started with.
 */
public class MZPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused by returning null.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            DPPushService.showMessage(this, intent.getStringExtra(DPPushService.EXTRA_MESSAGE));
        }
        // NOT_STICKY means that if the process is killed, the system won't restart this service
        // until a new start request arrives.
        return START_NOT_STICKY;
    }
}
