package com.dianping.base.push.pushservice.oppo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dianping.base.push.pushservice.dp.DPPushService;

/**
 * OPPO channel service: shows the message it is started with.
 */
public class OPPOPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            DPPushService.showMessage(this, intent.getStringExtra(DPPushService.EXTRA_MESSAGE));
        }
        return START_NOT_STICKY;
    }
}
