/*
 * Sends network request metrics and JSON packing failures to a monitor service from one background
 * thread. initCat must run first: it creates the service, a thread and its Handler once. Each
 * report method then posts a task to that Handler, and does nothing before init or after
 * terminate.
 */
package com.meituan.android.common.statistics.cat;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.meituan.android.common.statistics.utils.AppUtil;

import java.net.URL;

public class CatMonitorManager {

    private static final String COMMAND = "lxapi";

    private static final String JSONFAILED = "lxJsonFailed";

    //未知错误码
    public static final int UNKNOWN_ERROR_CODE = -201;

    private HandlerThread mCatThread = null;
    private Handler mCatHandler = null;

    private CatMonitorService mCatMonitorService = null;

    public static CatMonitorManager getInstance() {
        return CatMonitorManager.InnerClass.STUB;
    }

    private static class InnerClass {
        static CatMonitorManager STUB = new CatMonitorManager();
    }

    /**
     * Double-checked locking lets only the first caller create the service, thread and Handler.
     * Later calls are ignored, even with a different context or provider.
     */
    public void initCat(Context context, int provider) {
        if (mCatMonitorService == null) {
            synchronized (this) {
                if (mCatMonitorService == null) {
                    this.mCatMonitorService = new CatMonitorService(context, provider);
                    this.mCatThread = new HandlerThread("cat_monitor");
                    mCatThread.start();
                    mCatHandler = new Handler(mCatThread.getLooper());
                }
            }
        }
    }

    public void reportJsonPackFailed() {
        if (mCatMonitorService != null) {
            mCatHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The timestamp and IP address are read when the task runs on the background
                    // thread, not when this method was called.
                    mCatMonitorService.pv3(System.currentTimeMillis(), JSONFAILED, 0, 0, 0, 0, 0, 0, AppUtil.getIPAddress(), 0);
                }
            });
        }
    }

    public void startService(final String serverUrl, final int code, final int requestBytes, final int responseBytes, final long responseTime) {
        if (mCatMonitorService != null) {
            mCatHandler.post(new Runnable() {
                @Override
                public void run() {
                    int protocolNum = 0;
                    try {
                        URL u = new URL(serverUrl);
                        if ("http".equalsIgnoreCase(u.getProtocol())) {
                            protocolNum = 0;
                        } else if ("https".equalsIgnoreCase(u.getProtocol())) {
                            protocolNum = 8;
                        }
                    } catch (Throwable e) {
                    }
                    String ipAddress = AppUtil.getIPAddress();
                    // responseTime is narrowed from long to int, so values above Integer.MAX_VALUE
                    // wrap.
                    mCatMonitorService.pv3(System.currentTimeMillis(), COMMAND, 0, protocolNum, code, requestBytes, responseBytes, (int) responseTime, ipAddress);
                }
            });
        }
    }

    /**
     * 停止上报，释放
     */
    public synchronized void terminate() {
        // Queued reports are dropped before the thread quits. Nulling the service turns later
        // reports into no-ops and lets initCat build a new service and thread.
        mCatHandler.removeCallbacksAndMessages(null);
        mCatThread.quit();
        mCatMonitorService = null;
    }
}
