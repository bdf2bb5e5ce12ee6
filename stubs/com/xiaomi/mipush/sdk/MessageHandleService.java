// Stands in for the Xiaomi MiPush SDK's MessageHandleService service (the vendor's push service can't be had here): a plain service.
package com.xiaomi.mipush.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MessageHandleService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
