/*
 * Reports the size, status and duration of network calls to a monitoring service, doing the work
 * on one background HandlerThread. initCat must run first, because it creates the thread, the
 * handler and the CatMonitorService exactly once. Any startService call made before that does
 * nothing. Each later call posts a task that turns the URL scheme into a protocol code, reads the
 * local IP address and sends one pv3 record.
 */
package com.meituan.android.common.unionid.oneid.cat;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.meituan.android.common.unionid.oneid.util.AppUtil;

import java.net.URL;

//cat监控告警平台
public class CatMonitorManager {
    private Context context;

    private static class InnerClass {
        /**
         * The JVM initializes this holder class once, on the first getInstance call, so one shared
         * instance exists without explicit locking.
         */
        static CatMonitorManager STUB = new CatMonitorManager();
    }

    private static final String COMMAND = "oneidapi";
    public static final int UNKNOWN_ERROR_CODE = -201;
    private HandlerThread mCatThread = null;
    private Handler mCatHandler = null;
    private volatile CatMonitorService mCatMonitorService = null;

    public static CatMonitorManager getInstance() {
        return InnerClass.STUB;
    }

    public void initCat(Context context, int sourceId) {
        if (mCatMonitorService == null) {
            synchronized (this) {
                // Double-checked under the lock; mCatMonitorService is volatile and assigned
                // last, so a reporter seeing it non-null also sees the handler and context.
                if (mCatMonitorService == null) {
                    mCatThread = new HandlerThread("cat_monitor_oneid");
                    mCatThread.start();
                    mCatHandler = new Handler(mCatThread.getLooper());
                    this.context = context;
                    mCatMonitorService = new CatMonitorService(context, sourceId);
                }
            }
        }
    }

    public void startService(final String serverUrl, final int statusCode, final int sendSize, final int resvSize, final long timeprofile) {
        // Calls made before initCat are dropped, not queued for later.
        if (mCatMonitorService == null) {
            return;
        }
        mCatHandler.post(new Runnable() {
            @Override
            public void run() {
                int mProtocol = 0; // http
                try {
                    URL url = new URL(serverUrl);
                    if ("http".equalsIgnoreCase(url.getProtocol())) {
                        mProtocol = 0; // http
                    } else if ("https".equalsIgnoreCase(url.getProtocol())) {
                        mProtocol = 8;
                    }
                } catch (Exception e) {
                }
                String localIp = AppUtil.getIPAddress(context);
                // The timestamp is taken when the task runs, not when startService was called, and
                // timeprofile is narrowed to int.
                mCatMonitorService.pv3(System.currentTimeMillis(), COMMAND, 0, mProtocol, statusCode, sendSize, resvSize, (int) timeprofile, localIp);
            }
        });
    }
}
