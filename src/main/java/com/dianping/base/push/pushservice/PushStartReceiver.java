/*
 * Responds to a broadcast by saving the intent's "pushTag" extra in the "dppushservice"
 * preferences, then starting push. With a connected active network it calls
 * PushBootstrap.startDPPush with the tag; otherwise it calls startPushService. Every failure is
 * caught and printed.
 */
package com.dianping.base.push.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class PushStartReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String pushTag = "";
        try {
            // A missing extra gives null. If reading it throws, the tag stays "".
            pushTag = intent.getStringExtra("pushTag");
        } catch (Exception e) {
        }

        try {

            // The one-argument getInstance throws on a null context; the outer catch handles that.
            PushPreferences.getInstance(context).putString2("pushTag", pushTag);

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            boolean isNew;
            if (activeNetInfo == null || !activeNetInfo.isConnected()) {
                isNew = false;
            } else {
                isNew = true;
            }

            if (isNew) {
                PushBootstrap.startDPPush(context, pushTag);
            } else {
                PushBootstrap.startPushService(context);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

}
