// Stands in for the Xiaomi MiPush SDK's XMPushService (the vendor's push service can't be had here): a plain service.
package com.xiaomi.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XMPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
