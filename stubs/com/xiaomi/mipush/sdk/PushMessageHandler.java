// Stands in for the Xiaomi MiPush SDK's PushMessageHandler service (vendor jar, not served): a plain service.
package com.xiaomi.mipush.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushMessageHandler extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
