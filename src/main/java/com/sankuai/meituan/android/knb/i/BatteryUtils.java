/*
 * Reads the battery charge level and returns -1 when the context is null or no level is available.
 */
package com.sankuai.meituan.android.knb.i;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

public final class BatteryUtils {
    public static int getBatteryLevel(Context context) {
        if (context != null) {
            // From Lollipop on, BatteryManager reports the capacity directly as a percentage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
                return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            } else {
                // Before Lollipop, registering a null receiver returns the sticky battery-changed
                // broadcast without subscribing, and EXTRA_LEVEL is the raw level, not divided by
                // EXTRA_SCALE.
                Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                if (intent != null) {
                    return intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                }
            }

        }
        return -1;
    }
}
