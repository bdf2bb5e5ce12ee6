// Stands in for the Huawei Push 2.x agent's PushBootReceiver (the vendor's push service can't be had here): a plain receiver.
package com.huawei.android.pushagent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
