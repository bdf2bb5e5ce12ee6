/*
 * Registers a receiver for one broadcast action on the given context, catching and logging any
 * Throwable from registration so the caller never sees it fail; unregistering is left to the
 * caller.
 */
package com.meituan.android.common.locate.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public class ReceiverUtils {

    public static void installReceiver(Context context, String action, BroadcastReceiver receiver) {
        try {
            IntentFilter locateFilter = new IntentFilter();
            locateFilter.addAction(action);
            context.registerReceiver(receiver, locateFilter);
            LogUtils.d("installReceiver " + action + " ok");
        } catch (Throwable e) {
            LogUtils.log(ReceiverUtils.class, e);
        }
    }
}
