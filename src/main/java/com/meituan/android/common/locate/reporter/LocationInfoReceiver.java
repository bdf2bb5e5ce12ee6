/*
 * Reacts to a broadcast by posting work to the main thread. There, if the context is non-null and
 * the action equals com.meituan.android.common.locate.reporter, it refreshes the alarm, the
 * location reporter and the alog upload using the application context.
 */
package com.meituan.android.common.locate.reporter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.android.common.locate.alog.AlogManager;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.MainThreadHelper;

public class LocationInfoReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        LogUtils.d(getClass().getSimpleName() + " received");
        // onReceive returns at once; the checks and the refresh run later, so the captured context
        // and intent are used after onReceive has finished.
        MainThreadHelper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (context != null && "com.meituan.android.common.locate.reporter".equals(intent != null ? intent.getAction() : null)) {
                    Context applicationContext = null;
                    try {
                        applicationContext = context.getApplicationContext();
                    } catch (Throwable e) {
                        LogUtils.log(getClass(), e);
                    }
                    // If getApplicationContext threw or returned null, the whole refresh is
                    // skipped.
                    if (applicationContext != null) {
                        // The order is alarm first, then reporter refresh, then alog reset and
                        // upload.
                        RoutineAlarmManager.updateAlarm(applicationContext);
                        LocationReporter.refresh(applicationContext);
                        AlogManager.resetAndUpload();
                    }
                }
            }
        });
    }
}
