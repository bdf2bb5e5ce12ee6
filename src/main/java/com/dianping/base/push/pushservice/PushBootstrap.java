/*
 * Chooses one vendor push channel for the device, enables that vendor's Android components,
 * registers with its SDK, and then always starts the in-house DPPushService. init() stores the
 * application context, channel and PushConfig, sets the PushLog level and enables the phone-status
 * receiver. initPush() then runs only in the main process. It picks the first vendor whose
 * credentials are set and whose ROM check passes, in the order Xiaomi, Huawei, Meizu, OPPO, Vivo.
 * If none matches, it disables every vendor component. All state lives in static fields, so every
 * caller in the process shares it.
 */
package com.dianping.base.push.pushservice;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.base.push.pushservice.dp.DPPushService;
import com.dianping.base.push.pushservice.log.LogConfig;
import com.dianping.base.push.pushservice.oppo.OPPOPushService;
import com.dianping.base.push.pushservice.oppo.OppoPushCallback;
import com.dianping.base.push.pushservice.util.ComponentUtils;
import com.dianping.base.push.pushservice.util.ROMUtils;
import com.dianping.base.push.pushservice.vivo.VIVOReceiverImpl;
import com.dianping.monitor.MonitorService;
import com.huawei.android.pushagent.PushBootReceiver;
import com.huawei.android.pushagent.PushEventReceiver;
import com.huawei.android.pushagent.PushService;
import com.huawei.android.pushagent.api.PushManager;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MessageHandleService;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.PushMessageHandler;
import com.xiaomi.push.service.XMJobService;
import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.receivers.NetworkStatusReceiver;
import com.xiaomi.push.service.receivers.PingReceiver;

import java.util.List;

public class PushBootstrap {
    public static final String pushCode = String.valueOf(201);
    /**
     * Set only by init(), as are appContext and pushConfig; isBetaEnv() reads pushConfig, so
     * init() must run before it.
     */
    public static String channel;
    public static String appPackageName;
    public static MonitorService pushMonitor;
    private static Context appContext;
    public static PushConfig pushConfig;
    /**
     * Vendor credentials default to empty strings, and an empty value makes initPush() skip that
     * vendor's branch.
     */
    private static String xiaomiAppId = "";
    private static String xiaomiAppKey = "";
    private static String huaweiAppId = "";
    private static String meizuAppId = "";
    private static String meizuAppKey = "";
    /**
     * Vivo is tried only when this flag is true; it starts false.
     */
    private static boolean vivoFlag = false;
    public static boolean logEnabled = false;
    public static boolean wakeUpEnabled = true;

    //oppo
    private static String oppoAppKey = "";
    private static String oppoAppSecret = "";
    /**
     * Held in a static field so the OPPO callback stays referenced after registration; it is
     * created only in the OPPO branch.
     */
    private static OppoPushCallback oppoCallback = null;

    public static boolean debugEnabled = false;
    /**
     * Cleared for the whole process when Vivo's turnOnPush reports a nonzero state, so later
     * initPush() calls skip Vivo.
     */
    private static boolean vivoAvailable = true;


    /**
     * 初始化 Push 推送服务
     */
    public static void initPush(Context context) {
        // Secondary processes return here, so they start no vendor SDK, wake-up job or DP push;
        // enabling components from several processes at once is avoided this way.
        if (!isMainProcess(context)) {
            return;
        }

        // Only the first branch whose credentials and ROM check both pass runs. Example: a Huawei
        // device with both Xiaomi and Huawei credentials fails isXiaomi() and falls to the Huawei
        // branch.
        if (!TextUtils.isEmpty(xiaomiAppId) && !TextUtils.isEmpty(xiaomiAppKey) && ROMUtils.isXiaomi()) {
            ComponentUtils.enableService(context, XMPushService.class);
            ComponentUtils.enableService(context, PushMessageHandler.class);
            ComponentUtils.enableService(context, MessageHandleService.class);
            ComponentUtils.enableService(context, XMJobService.class);
            ComponentUtils.enableReceiver(context, NetworkStatusReceiver.class);
            ComponentUtils.enableReceiver(context, PingReceiver.class);
            // Components are enabled before registering so the SDK's services and receivers can
            // receive the registration result.
            MiPushClient.registerPush(context, xiaomiAppId, xiaomiAppKey);
        } else if (!TextUtils.isEmpty(huaweiAppId) && ROMUtils.isHuawei()) {
            ComponentUtils.enableService(context, PushService.class);
            ComponentUtils.enableReceiver(context, HWPushMessageReceiver.class);
            ComponentUtils.enableReceiver(context, PushEventReceiver.class);
            ComponentUtils.enableReceiver(context, PushBootReceiver.class);
            PushManager.requestToken(context);
        } else if (!TextUtils.isEmpty(meizuAppId) && !TextUtils.isEmpty(meizuAppKey) && ROMUtils.isMeizu()) {
            ComponentUtils.enableReceiver(context, MZPushReceiver.class);
            ComponentUtils.enableService(context, MZPushService.class);
            com.meizu.cloud.pushsdk.PushManager.register(context, meizuAppId, meizuAppKey);
        } else if (!TextUtils.isEmpty(oppoAppKey) && !TextUtils.isEmpty(oppoAppSecret) && ROMUtils.isOppo(context)) {
            PushLog.logDebug("wtf about oppo", "enter oppo");
            oppoCallback = new OppoPushCallback(context);
            ComponentUtils.enableService(context, OPPOPushService.class);
            com.coloros.mcssdk.PushManager.getInstance().register(context.getApplicationContext(),
                    oppoAppKey,
                    oppoAppSecret,
                    oppoCallback);
        }
        else if (isVivoSupported(context) && vivoAvailable) {
            ComponentUtils.enableReceiver(context, VIVOReceiverImpl.class);
            PushClient.getInstance(context.getApplicationContext()).turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(final int n) {
                    // A state of 0 means the push channel opened; the current regId is then passed
                    // to VIVOReceiverImpl.
                    if (n == 0) {
                        Log.d("Vivo", "\u6253\u5f00Vivo push\u6210\u529f  " + PushClient.getInstance(context).getRegId());
                        VIVOReceiverImpl.handleRegId(context, PushClient.getInstance(context).getRegId());
                    }
                    else {
                        vivoAvailable = false;
                        Log.e("Vivo", "Vivo \u624b\u673a\u7248\u672c\u5f02\u5e38\uff0c\u8d70\u9ed8\u8ba4\u901a\u9053 \uff1a" + n);
                        // Because vivoAvailable is now false, this second pass skips Vivo and
                        // reaches the final branch. That pass also schedules the wake-up job and
                        // starts DP push a second time.
                        PushBootstrap.initPush(context);
                    }
                }
            });
        }
        else {
            // With no vendor chosen, all vendor components are switched off so none of them run on
            // this device.
            ComponentUtils.disableService(context,XMPushService.class);
            ComponentUtils.disableService(context,XMJobService.class);
            ComponentUtils.disableService(context,PushMessageHandler.class);
            ComponentUtils.disableService(context,MessageHandleService.class);
            ComponentUtils.disableReceiver(context,NetworkStatusReceiver.class);
            ComponentUtils.disableReceiver(context,PingReceiver.class);
            ComponentUtils.disableService(context,PushService.class);
            ComponentUtils.disableReceiver(context,HWPushMessageReceiver.class);
            ComponentUtils.disableReceiver(context,PushEventReceiver.class);
            ComponentUtils.disableReceiver(context,PushBootReceiver.class);
            ComponentUtils.disableService(context,MZPushService.class);
            ComponentUtils.disableReceiver(context,MZPushReceiver.class);
            ComponentUtils.disableService(context,OPPOPushService.class);
            ComponentUtils.disableReceiver(context,VIVOReceiverImpl.class);
        }



        // The wake-up job is scheduled only on API 21 and above, and only when wakeUpEnabled is
        // true.
        if (wakeUpEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //开启唤醒任务
            PushWakeUpJob.schedule(context);
        }

        //start DP Push
        PushBootstrap.startDPPush(context, context.getApplicationContext().getPackageName());
    }

    public static void init(final Context context, PushConfig pushConfig, final String channel) {
        appPackageName = context.getApplicationContext().getPackageName();
        appContext = context.getApplicationContext();
        PushBootstrap.channel = channel;
        PushBootstrap.pushConfig = pushConfig;
        // Test mode logs everything; Integer.MAX_VALUE is above every android.util.Log priority.
        if (pushConfig.isTestMode()) {
            PushLog.logLevel = Log.VERBOSE;
        } else {
            PushLog.logLevel = Integer.MAX_VALUE;
        }
        // The union id reported by LogConfig is read lazily from the stored push token, so it
        // reflects the token at the time of the call.
        LogConfig.setup(context.getApplicationContext(), new LogConfig.UnionIdProvider() {
            @Override
            public String getUnionId() {
                return PushBootstrap.getPushToken(context.getApplicationContext());
            }
        });
        enablePhoneStatusReceiver(context);
    }

    public static void startDPPush(Context context, String packageName) {
        DPPushService.start(context, packageName);
    }

    public static void setHuaweiAppId(String huaweiAppId) {
        PushBootstrap.huaweiAppId = huaweiAppId;
    }

    public static void setXiaomiCredentials(String xiaomiAppId, String xiaomiAppKey) {
        PushBootstrap.xiaomiAppId = xiaomiAppId;
        PushBootstrap.xiaomiAppKey = xiaomiAppKey;
    }

    public static void setLogEnabled(boolean logEnabled) {
        PushBootstrap.logEnabled = logEnabled;
    }

    /**
     * Compares this process's pid and name against the running processes; the main process is the
     * one named after the package. It returns false when the system service or the process list is
     * null.
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos == null) {
            return false;
        }
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 开启 Push 服务
     */
    public static void startPushService(Context context) {
        DPPushService.startService(context);
    }

    /**
     * 获取推送的 token
     */
    public static String getPushToken(Context context) {
        // Returns null if reading preferences throws, and otherwise the stored "pushToken", with
        // an empty-string default.
        String token = null;
        try {
            token = ProviderPreferences.getInstance(context).getString("pushToken", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;

    }

    /**
     * 当前是否处在 Beta 环境
     *
     * @param context 上下文
     * @return true 当前是 Beta 环境
     */
    public static boolean isBetaEnv(Context context) {
        return pushConfig.isBetaEnvironment(context);
    }

    private static boolean isVivoSupported(Context context) {
        boolean b = vivoFlag && ROMUtils.isVivo();
        if (b) {
            try {
                // metaData is null when the application
                // declares none. The resulting exception is caught and b stays true, so Vivo is
                // still attempted.
                final Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                // Vivo stays selected only when the manifest defines a non-empty
                // com.vivo.push.api_key.
                b = (!TextUtils.isEmpty(metaData.getString("com.vivo.push.api_key")) & b);
            }
            catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return b;
    }

    private static void enablePhoneStatusReceiver(Context context) {

        PackageManager pm = context.getPackageManager();
        try {
            ComponentName receiver = new ComponentName(context, PhoneStatusReceiver.class);
            // DONT_KILL_APP keeps the running app alive while the component state changes. Any
            // failure is ignored, so init() continues.
            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        } catch (Throwable t) {
        }
    }
}
