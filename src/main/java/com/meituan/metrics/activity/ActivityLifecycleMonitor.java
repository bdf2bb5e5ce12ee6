/*
 * Tracks activity lifecycle callbacks for the whole application. One lazily created instance
 * registers itself on the Application taken from ErrorReporter and records each callback into a
 * bounded static event log. It forwards resume and pause to visibility listeners. Start and stop
 * share foregroundActivity to derive foreground and background transitions, which go to foreground
 * listeners, and getRecentEvents returns the log as one string.
 */
package com.meituan.metrics.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.metrics.ErrorReporter;
import com.meituan.metrics.device.DeviceInfo;
import com.meituan.metrics.util.thread.BackgroundExecutor;
import com.meituan.metrics.util.thread.BackgroundTask;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监控Activity生命周期的工具类
 */
public class ActivityLifecycleMonitor implements Application.ActivityLifecycleCallbacks {

    /**
     * Not cleared on pause, so after the app goes to background it still holds the last resumed
     * class name.
     */
    public static String currentActivityName = "";//当前可见Activity的名字
    private static ActivityLifecycleMonitor instance;
    /**
     * Shared by all callers and guarded by the class lock; holds at most 20 entries, oldest first.
     */
    private static LinkedList<String> recentEvents = new LinkedList<>();
    private final List<ActivityVisibilityListener> activityListeners;

    private final List<ForegroundListener> foregroundListeners; //应用前后台状态监听器
    /**
     * Starts as a reference to null rather than null itself, so the first onActivityStarted does
     * not fire onForeground; only the null set by a background transition does.
     */
    private WeakReference<Activity> foregroundActivity = new WeakReference<>(null);//第一个启动的或者是最后一个退出的Activity，应用启动或者恢复时为首个启动的；进入后台时为最后一个退出的

    private ActivityLifecycleMonitor() {
        // Copy-on-write lists let listeners be added while a callback loop is iterating.
        activityListeners = new CopyOnWriteArrayList<>();
        foregroundListeners = new CopyOnWriteArrayList<>();

        // Registration needs the Application; any other context, including null, throws
        // IllegalArgumentException, so getInstance throws as well.
        Context context = ErrorReporter.getInstance().getContext();
        if (context instanceof Application) {
            Application application = (Application) context;
            application.registerActivityLifecycleCallbacks(this);
        } else {
            throw new IllegalArgumentException("context参数必须是Application类型");
        }
    }

    /**
     * Double-checked creation under the class lock, the same lock that addEvent and
     * getRecentEvents use.
     */
    public static ActivityLifecycleMonitor getInstance() {
        if (instance == null) {
            synchronized (ActivityLifecycleMonitor.class) {
                if (instance == null) {
                    instance = new ActivityLifecycleMonitor();
                }
            }
        }
        return instance;
    }

    private static void recordActivityEvent(Activity activity, String event) {
        if (activity != null) {
            addEvent(activity.getClass().getName() + "_" + event);
        }
    }

    public static void addEvent(String activityEvent) {
        synchronized (ActivityLifecycleMonitor.class) {
            // Drops the oldest entries until there is room: with 20 stored, the head is removed
            // before the 21st is appended.
            while (recentEvents.size() >= 20) {
                recentEvents.poll();
            }
            recentEvents.offer(activityEvent);
        }
    }

    /**
     * Appends ';' after each entry, e.g. 'a.Main_start;a.Main_resume;'; an empty log or any
     * failure gives an empty string.
     */
    public static String getRecentEvents() {
        StringBuilder sb = new StringBuilder("");
        try {
            synchronized (ActivityLifecycleMonitor.class) {
                for (String event : recentEvents) {
                    sb.append(event).append(";");
                }
            }
        } catch (Throwable t) {
            //do nothing
            return "";
        }

        return sb.toString();
    }

    private void notifyForeground() {
        for (ForegroundListener listener : foregroundListeners) {
            listener.onForeground();
        }
    }

    private void notifyBackground() {
        for (ForegroundListener listener : foregroundListeners) {
            listener.onBackground();
        }
    }

    public void addActivityListener(ActivityVisibilityListener visibilityListener) {
        if (visibilityListener != null) {
            activityListeners.add(visibilityListener);
        }
    }

    public void addForegroundListener(ForegroundListener listener) {
        if (listener != null) {
            foregroundListeners.add(listener);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // With data 'foo' and one extra id=5 the text becomes 'create{data=foo(extras=id:5,),
        // flags=0x0}'; without data the braces and flags are left out, giving
        // 'create(extras=id:5,)'.
        StringBuilder sb = new StringBuilder("create");
        String uri = "";
        Intent intent = activity.getIntent();
        // A missing intent or data throws here and leaves uri empty, which also keeps the flags
        // step below from reading a null intent.
        try {
            uri = intent.getData().toString();
        } catch (Throwable t) {
            //do nothing
        }
        if (!TextUtils.isEmpty(uri)) {
            sb.append("{");
            sb.append("data=").append(uri);
        }
        StringBuilder extrasBuilder = new StringBuilder();
        try {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Set<String> keys = bundle.keySet();
                for (String key : keys) {
                    extrasBuilder.append(key).append(":").append(bundle.get(key)).append(",");
                }
            }
        } catch (Throwable t) {
            //do nothing
        }
        if (!TextUtils.isEmpty(extrasBuilder.toString())) {
            sb.append("(").append("extras=").append(extrasBuilder.toString()).append(")");
        }
        if (!TextUtils.isEmpty(uri)) {
            sb.append(", flags=0x").append(Integer.toHexString(intent.getFlags()));
            sb.append("}");
        }
        recordActivityEvent(activity, sb.toString());
        // Each creation while DeviceInfo is still uninitialized submits another init task, passing
        // the application context rather than the activity.
        if (!DeviceInfo.getInstance().isInitialized()) {
            //在后台线程初始化DeviceInfo
            final Context context = activity.getApplicationContext();
            BackgroundExecutor.getInstance().execute(new BackgroundTask() {
                @Override
                public void run() {
                    DeviceInfo.getInstance().init(context);
                }
            });
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        recordActivityEvent(activity, "start");
        // Null only after onActivityStopped reported background, so this start reports foreground
        // before being stored.
        if (foregroundActivity == null) {//为null表示上次已进入后台
            notifyForeground();
        }
        foregroundActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        recordActivityEvent(activity, "resume");
        currentActivityName = activity.getClass().getName();

        if (activityListeners != null && activityListeners.size() > 0) {
            for (ActivityVisibilityListener visibilityListener : activityListeners) {
                visibilityListener.onResumed(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        recordActivityEvent(activity, "pause");

        if (activityListeners != null && activityListeners.size() > 0) {
            for (ActivityVisibilityListener visibilityListener : activityListeners) {
                visibilityListener.onPaused(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        recordActivityEvent(activity, "stop");
        // Only the most recently started activity counts: after A then B start, stopping A does
        // nothing, while stopping B reports background. A stop caused by a configuration change is
        // ignored.
        if (foregroundActivity != null && foregroundActivity.get() == activity
                && !activity.isChangingConfigurations()) {
            notifyBackground();
            foregroundActivity = null;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        //do nothing
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        recordActivityEvent(activity, "destroy");
    }

}
