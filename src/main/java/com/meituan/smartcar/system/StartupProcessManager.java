/*
 * Detects when the app returns to the foreground after at least 30 minutes in the background, and
 * then calls refresh on the application. A single instance registers an activity lifecycle
 * listener that records each activity's last state in mActivityStatus, keyed by its toString
 * value. Every resume or pause starts an AppStatusChecker thread that scans the map. If no entry
 * is resumed, the app counts as backgrounded and the time is stamped. If an entry is resumed, the
 * background period ends and the elapsed time is compared. destory unregisters the listener.
 */
package com.meituan.smartcar.system;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.quavero.mtchx.RentalApplication;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @describe 监听应用前后台切换，在后台超过 30 分钟后回到前台时刷新
 */

public final class StartupProcessManager {
    private volatile static StartupProcessManager sInstance;
    private RentalApplication mApp;
    private volatile long mInBackgroundTime;
    /**
     * Equals 1,800,000 ms; a background span exactly this long already triggers a refresh.
     */
    private final static long MAX_REFRESH_INTERVAL = 30 * 60 * 1000; // 30min
    private ActivityListener mActivityListener;
    // key-value
    // 1: ${Activity.toString()}
    // 2: created/paused/resumed
    private ConcurrentHashMap<String, String> mActivityStatus = new ConcurrentHashMap<>();

    private StartupProcessManager(RentalApplication app) {
        mApp = app;
        mActivityListener = new ActivityListener();
        mApp.registerActivityLifecycleCallbacks(mActivityListener);
        // -1 means that no background period is currently being timed.
        mInBackgroundTime = -1;
    }

    /**
     * Uses double-checked locking on the class with a volatile field. The argument is used only on
     * the first call and ignored afterwards.
     */
    public static StartupProcessManager getInstance(RentalApplication mApplication) {
        if (sInstance == null) {
            synchronized (StartupProcessManager.class) {
                if (sInstance == null) {
                    sInstance = new StartupProcessManager(mApplication);
                }
            }
        }
        return sInstance;
    }

    public void destory() {
        if (mApp != null) {
            mApp.unregisterActivityLifecycleCallbacks(mActivityListener);
        }
    }

    private class ActivityListener implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            mActivityStatus.put(activity.toString(), "created");
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            mActivityStatus.put(activity.toString(), "resumed");
            new AppStatusChecker().start();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            mActivityStatus.put(activity.toString(), "paused");
            new AppStatusChecker().start();
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    private class AppStatusChecker extends Thread {

        @Override
        public void run() {
            // Checkers lock on the class so that concurrent threads cannot interleave their reads
            // and updates of mInBackgroundTime.
            synchronized (StartupProcessManager.class) {
                boolean isInBackground = true;
                Iterator<String> iterator = mActivityStatus.values().iterator();
                while (iterator.hasNext()) {
                    if ("resumed".equals(iterator.next())) {
                        isInBackground = false;
                        break;
                    }
                }

                // 进入后台的开始时间
                if (isInBackground) {
                    // Moving between activities pauses one before resuming the next, so a short
                    // background stamp can appear here. The following resume check then sees only
                    // a tiny elapsed time and clears it.
                    mInBackgroundTime = SystemClock.elapsedRealtime();
                } else {
                    if (mInBackgroundTime > 0) {
                        // 当前时间 - 进入后台的时间 = 在后台的时间
                        long timeInBackground = SystemClock.elapsedRealtime() - mInBackgroundTime;
                        // For example, backgrounded at elapsed 1,000,000 ms and resumed at
                        // 2,900,000 ms gives 1,900,000 ms. That is at least 1,800,000, so refresh
                        // runs.
                        if (timeInBackground >= MAX_REFRESH_INTERVAL) {
                            mApp.refresh();
                        }
                    }
                    // Reset on every foreground check, so a refresh happens at most once per
                    // background period. A later resume with no new pause does not repeat it.
                    mInBackgroundTime = -1;
                }
            }
        }
    }
}
