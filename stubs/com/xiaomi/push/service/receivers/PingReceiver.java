// Stands in for the Xiaomi MiPush SDK's PingReceiver (the vendor's push service can't be had here): a plain receiver.
package com.xiaomi.push.service.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
