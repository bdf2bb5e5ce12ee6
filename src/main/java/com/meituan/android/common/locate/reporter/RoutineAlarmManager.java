/*
 * Schedules a single wakeup alarm that broadcasts the reporter action to this app after an
 * interval, driven by the enable_report and interval preferences. Each call to updateAlarm first
 * cancels the alarm held in the static pendingIntent, then reschedules only if reporting is
 * enabled, so calling it again after a preference change replaces the schedule. The method is
 * synchronized so concurrent calls cannot interleave the cancel and set steps on the shared field.
 */
package com.meituan.android.common.locate.reporter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.meituan.android.common.locate.util.LogUtils;

public class RoutineAlarmManager {

    /**
     * Last scheduled broadcast, kept so the next call can cancel it; null until the first schedule
     * succeeds.
     */
    private static PendingIntent pendingIntent = null;

    public synchronized static void updateAlarm(Context context) {

        if (context == null) {
            LogUtils.d("RoutineAlarmManager updateAlarm context null");
            return;
        }

        SharedPreferences sharedPreferences = LocatePrefs.getPreferences(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        //先取消定时器
        if (pendingIntent != null) {
            try {
                alarmManager.cancel(pendingIntent);
            } catch (Throwable e) {
                LogUtils.log(RoutineAlarmManager.class, e);
            }
        }

        // Checked after the cancel, so missing preferences or a disabled switch leave no alarm
        // pending.
        if (sharedPreferences == null) {
            LogUtils.d("RoutineAlarmManager updateAlarm sharedPreferences null");
            return;
        }
        //如果上报开关关闭，就取消定时器
        if (!sharedPreferences.getBoolean("enable_report", false)) {
            LogUtils.d("RoutineAlarmManager updateAlarm sharedPreferences sharedPreferences.getBoolean(ConfigCenter.ENABLE_REPORT, false) " + sharedPreferences.getBoolean("enable_report", false));
            return;
        }

        long current_time = SystemClock.elapsedRealtime();
        Intent intent = new Intent("com.meituan.android.common.locate.reporter");
        // 为intent设置包名
        intent.setPackage(context.getPackageName());
        try {
            pendingIntent = PendingIntent.getBroadcast(
                    context,
                    0,
                    intent,
                    0
            );

            // The default interval is 2 * 60 * 60 * 1000 = 7,200,000 ms, or two hours.
            // elapsedRealtime also counts time spent in deep sleep, and ELAPSED_REALTIME_WAKEUP
            // wakes the device when the alarm fires.
            long next_start = sharedPreferences.getLong("interval", 2 * 60 * 60 * 1000l) + current_time;
            LogUtils.d("RoutineAlarmManager current_time " + current_time + " next_start " + next_start);
            alarmManager.set(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    next_start,
                    pendingIntent
            );
        } catch (Exception e) {
            LogUtils.d("RoutineAlarmManager exception: " + e.getMessage());
        }
    }

}
