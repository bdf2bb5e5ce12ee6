/*
 * Promotes a service to the foreground under one fixed notification id, with a minimal ongoing
 * notification that shows the app icon and uses the app label as its title. From API 26 it first
 * creates a minimum-importance channel, because notifications built there need a channel id. Any
 * RuntimeException thrown along the way, including a refused foreground start, is printed and
 * swallowed, so callers never see a failure.
 */
package com.meituan.android.base.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

/**
 * Puts a service in the foreground with a plain ongoing notification (on its own channel from
 * Android 8). Where the system refuses a foreground start, the service just keeps running in the
 * background.
 */
public class ServiceForegroundHelper {
    /**
     * Creating a channel with an id that already exists just updates that channel, so calling
     * startForeground repeatedly adds no extra channels.
     */
    private static final String CHANNEL_ID = "service_foreground";
    private static final int NOTIFICATION_ID = 0x5f0;

    public static void startForeground(Service service) {
        try {
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        service.getApplicationInfo().loadLabel(service.getPackageManager()), NotificationManager.IMPORTANCE_MIN));
                builder = new Notification.Builder(service, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(service);
            }
            builder.setSmallIcon(service.getApplicationInfo().icon)
                    .setContentTitle(service.getApplicationInfo().loadLabel(service.getPackageManager()))
                    .setOngoing(true);
            // The same id is used on every call, so a later call replaces this notification
            // instead of adding a second one.
            service.startForeground(NOTIFICATION_ID, builder.build());
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
