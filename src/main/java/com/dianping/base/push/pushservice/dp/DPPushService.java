/*
 * Runs as a started service and turns push message JSON into system notifications. Messages arrive
 * either through onStartCommand with ACTION_MESSAGE or through the static showMessage that the
 * channel receivers call. Both paths depend on PushBootstrap.pushConfig being set, and without it
 * nothing is shown. Tokens from the channels are stored through ProviderPreferences under
 * pushToken. Tapping a notification opens the app's launch activity with the message JSON
 * attached.
 */
package com.dianping.base.push.pushservice.dp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.ProviderPreferences;
import com.dianping.base.push.pushservice.PushBootstrap;
import com.dianping.base.push.pushservice.PushConfig;
import com.dianping.base.push.pushservice.PushLog;

import org.json.JSONObject;

/**
 * The push service of the app. The maker's long connection that delivers messages can't be had
 * here: a message reaches the service as an Intent with action {@link #ACTION_MESSAGE} and the
 * message JSON ({"id", "title", "content"}) in the extra {@link #EXTRA_MESSAGE}, and is shown as a
 * notification built from the app's PushConfig. A token a channel delivers is kept in the provider
 * preferences ("pushToken").
 */
public class DPPushService extends Service {
    private static final String TAG = "DPPushService";
    public static final String ACTION_START = "com.dianping.dpush.START";
    public static final String ACTION_MESSAGE = "com.dianping.dpush.MESSAGE";
    public static final String EXTRA_MESSAGE = "message";

    public static void start(Context context, String packageName) {
        Intent intent = new Intent(context, DPPushService.class);
        intent.setAction(ACTION_START);
        // onStartCommand acts only on ACTION_MESSAGE, so a start with ACTION_START just keeps the
        // service running.
        intent.putExtra("package", packageName);
        context.startService(intent);
    }

    public static void startService(Context context) {
        // Starts the service with no action, so, like start, it shows nothing.
        context.startService(new Intent(context, DPPushService.class));
    }

    public static void saveToken(Context context, String token) {
        try {
            ProviderPreferences.getInstance(context).putString("pushToken", token);
        } catch (Exception e) {
            // Failures while writing the token are logged, not thrown, so the calling receiver
            // carries on.
            PushLog.logError(TAG, e.toString());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGE.equals(intent.getAction())) {
            showMessage(this, intent.getStringExtra(EXTRA_MESSAGE));
        }
        // STICKY means the system restarts the service after it is killed, passing a null intent,
        // which the check above allows for.
        return START_STICKY;
    }

    public static void showMessage(Context context, String message) {
        PushConfig config = PushBootstrap.pushConfig;
        if (config == null || TextUtils.isEmpty(message)) {
            // Without a config or a message there is nothing to build, so it returns silently.
            return;
        }
        try {
            JSONObject json = new JSONObject(message);
            // A missing id falls back to the clock value cast to int. A message that repeats an id
            // replaces the earlier notification and its pending intent.
            int id = json.optInt("id", (int) System.currentTimeMillis());
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = config.getChannelName();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android 8 on, a channel must exist before notifying; the config's channel
                // name serves as both the channel id and its label.
                manager.createNotificationChannel(new NotificationChannel(channelId, channelId,
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch == null) {
                // If the package has no launch activity, an empty intent still carries the
                // message.
                launch = new Intent();
            }
            launch.putExtra(EXTRA_MESSAGE, message);
            PendingIntent contentIntent = PendingIntent.getActivity(context, id, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(config.getSmallIconRes())
                    .setContentTitle(json.optString("title"))
                    .setContentText(json.optString("content"))
                    .setPriority(config.getNotificationPriority())
                    .setDefaults(config.getNotificationDefaults())
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true);
            manager.notify(id, builder.build());
        } catch (Exception e) {
            // Bad JSON or a failure while notifying is logged, and the message is dropped.
            PushLog.logError(TAG, e.toString());
        }
    }
}
