/*
 * Routes log writes and upload requests through static methods to one instance created by init, so
 * init must run before any of them. storeLog formats a record and hands it to SingleThreadPool,
 * which calls AlogFileStore.writeToFile. Uploads start from triggerUpload, a delayed post, or a
 * Wi-Fi connect broadcast. uploadIfAllowed checks the network and AlogStrategy limits, then runs
 * AlogUploader in a BackgroundTask, and an uploading flag keeps a second task from starting while
 * one runs.
 */
package com.meituan.android.common.locate.alog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.meituan.android.common.locate.logging.DeviceInfo;
import com.meituan.android.common.locate.logging.LogRecord;
import com.meituan.android.common.locate.provider.LocationCacheManager;
import com.meituan.android.common.locate.remote.RemoteSender;
import com.meituan.android.common.locate.util.BackgroundTask;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.MainThreadHelper;
import com.meituan.android.common.locate.util.SingleThreadPool;

import org.apache.http.client.HttpClient;

/**
 * write and report the locate log
 */
public class AlogManager {

    private AlogStrategy strategy;
    private AlogUploader uploader;
    private Context context;
    /**
     * Set when an upload task starts and cleared when it finishes or is refused; volatile because
     * it is cleared from the task's completion callback.
     */
    private volatile boolean uploading = false;

    /**
     * The strategy is built before the uploader, which shares it; the network receiver lets a
     * Wi-Fi connection start an upload.
     */
    public AlogManager(Context context, RemoteSender remoteClient, HttpClient httpClient) {
        this.context = context;
        DeviceInfo.init(context);
        strategy = new AlogStrategy(context);
        uploader = new AlogUploader(context, remoteClient, httpClient, strategy);
        registerNetworkReceiver(context);
    }

    public static AlogManager getInstance() {
        return instance;
    }

    /**
     * Schedules triggerUpload on the main-thread handler after delayMillis.
     */
    public static void uploadDelayed(long delayMillis) {
        MainThreadHelper.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AlogManager.triggerUpload();
            }
        }, delayMillis);
    }
    private void registerNetworkReceiver(Context context) {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Registration failures are swallowed, leaving only explicit triggers to start
            // uploads.
            context.registerReceiver(new NetworkChangeReceiver(), intentFilter);
        } catch (Throwable e) {
        }
    }

    private static AlogManager instance = null;

    public static void init(Context context, RemoteSender remoteSender, HttpClient httpClient) {
        instance = new AlogManager(context, remoteSender, httpClient);
        LogUtils.d("Alog "+" init ok");
    }

    /**
     * Wraps logData in a LogRecord.TimedContent JSON object before storing, whereas writeLog
     * stores the text as given.
     */
    public static void writeCompressedLog(String prefix, String logData) {
        String str = new LogRecord.TimedContent(logData).toJson();
        AlogManager.getInstance().storeLog(prefix, str);
    }

    public static void writeLog(String prefix, String logData) {
        AlogManager.getInstance().storeLog(prefix, logData);
    }

    public static void triggerUpload() {
        AlogManager.getInstance().uploadIfAllowed();
    }

    /**
     * The counters roll over only if the day changed since the last reset; the upload attempt
     * follows either way.
     */
    public static void resetAndUpload() {
        AlogManager.getInstance().strategy.resetDailyCounters();
        AlogManager.triggerUpload();
    }

    /**
     * Nothing is stored while the write switch in preferences is off; formatting happens on the
     * caller's thread and the file write is queued on SingleThreadPool.
     */
    private void storeLog(String prefix, String logData) {
        if (!strategy.isWriteEnabled()) {
            LogUtils.d(prefix + "not write because config:");
            return;
        }
        final String formatted = new LogRecord(prefix, logData, null).format();
        LogUtils.d("Alog store str:" + formatted);
        SingleThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AlogFileStore.writeToFile(context, formatted);
            }
        });
    }

    /**
     * synchronized makes the check-and-set of uploading atomic between callers. An upload needs
     * Wi-Fi, or fast mobile data under the data limit, plus writing enabled and the daily file
     * count within its limit; any refusal clears the flag at once.
     */
    private synchronized void uploadIfAllowed() {
        // not upload,if the same time have another upload running
        if (uploading) {
            return;
        }
        uploading = true;
        boolean uploadNetAllowed = isUploadNetworkAllowed();
        if (uploadNetAllowed && strategy.isWriteEnabled() && strategy.isUnderReportLimit()) {
            new BackgroundTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    try {

                        // The full pass, which also sends the newest file unless it is empty, runs
                        // at most once an hour; the second pass always runs and sends every older
                        // file, plus the newest one only if it exceeds 524288 bytes.
                        if (strategy.shouldUpload()) {
                            LogUtils.d("Alog upload all");
                            uploader.uploadAll();
                        }
                        LogUtils.d("Alog upload reach limit");
                        uploader.uploadLargeFiles();

                    } catch (Throwable e) {
                        LogUtils.log(getClass(), e);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void v) {
                    uploading = false;
                }
            }.execute();
        } else {
            uploading = false;
        }
    }

    private boolean isUploadNetworkAllowed() {
        boolean ret = false;
        // Wi-Fi, as reported by LocationCacheManager, is enough on its own; otherwise
        // isMobileDataAllowed decides.
        if (LocationCacheManager.getInstance(context).isWifiConnected()) {
            ret = true;
            LogUtils.d("Alog wifi conn");
        } else {
            ret = isMobileDataAllowed();
            LogUtils.d("Alog is mobile data:" + ret);
        }
        return ret;
    }

    /**
     * Mobile uploads need a high-speed connection and consumed mobile bytes below the configured
     * limit; with the default limit of 0 this is false.
     */
    private boolean isMobileDataAllowed() {
        boolean ret = false;
        if (LocationUtils.isHighSpeedNetworkConnected(context)) {
            ret = strategy.isUnderDataLimit();
        }
        return ret;
    }

    /**
     * Both registered actions arrive here and are handled on the main thread, but only a Wi-Fi
     * network state change whose state is CONNECTED starts an upload; connectivity broadcasts are
     * ignored.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            MainThreadHelper.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                        NetworkInfo networkInfo =
                                (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                        NetworkInfo.State state = networkInfo.getState();
                        boolean isConnected = state == NetworkInfo.State.CONNECTED;
                        if (isConnected) {
                            AlogManager.triggerUpload();
                        }
                    }
                }
            });
        }
    }

}
