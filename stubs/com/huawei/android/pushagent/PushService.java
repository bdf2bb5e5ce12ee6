// Stands in for the Huawei Push 2.x agent's PushService (the vendor's push service can't be had here): a plain service.
package com.huawei.android.pushagent;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Binding gives null and the service does no work, unlike the real agent's push service.
 */
public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
