/*
 * A PushConfig subclass that holds the application context. Every getter returns a fixed value
 * except getChannelName, which reads the app name string.
 */
package com.meituan.smartcar.component.push;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.dianping.base.push.pushservice.PushConfig;
import com.quavero.mtchx.R;

/**
 * The app's push settings for PushBootstrap (its credentials are blank in the code, as the
 * vendor ones are).
 */
public class ParcelClassLoader extends PushConfig {
    private final Context context;

    public ParcelClassLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public String getAppId() {
        return "";
    }

    @Override
    public String getAppKey() {
        return "";
    }

    @Override
    public String getAppSecret() {
        return "";
    }

    @Override
    public int getSmallIconRes() {
        // The same drawable serves as both the small and the large icon.
        return R.drawable.startup_push_icon;
    }

    @Override
    public int getLargeIconRes() {
        return R.drawable.startup_push_icon;
    }

    @Override
    public int getNotificationPriority() {
        return NotificationCompat.PRIORITY_DEFAULT;
    }

    @Override
    public int getNotificationDefaults() {
        // DEFAULT_ALL turns on the default sound, vibration and lights for each notification.
        return Notification.DEFAULT_ALL;
    }

    @Override
    public String getChannelName() {
        // Reads the app name on each call, so the channel follows the current locale's string.
        return context.getString(R.string.app_name);
    }

    @Override
    public boolean isTestMode() {
        return false;
    }
}
