/*
 * Single shared entry point for verification network calls, which queues work onto a background
 * TaskRunner. Each public request method wraps its arguments in a small Runnable task and posts
 * it. When the task runs, it calls back into a package-level method here, and that method forwards
 * to networkHelper, a Retrofit-based or NV-based helper picked once in init. So sendRequest and
 * sendRequestAsync both return to the caller at once. init must run before any request, because
 * threadPool and networkHelper stay null until then. enableRetrofit only matters if it is called
 * before that first init.
 */
package com.meituan.android.yoda.network;

import android.content.Context;

import com.dianping.nvnetwork.NVGlobal;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config2.UrlConfig;
import com.meituan.android.yoda.listener.VerifyCallback;
import com.meituan.android.yoda.listener.VerifyEventListener;
import com.meituan.android.yoda.network.request.YodaRequestClient;
import com.meituan.android.yoda.network.retrofit.RetrofitNetworkHelper;
import com.meituan.android.yoda.util.TaskRunner;
import com.meituan.android.yoda.util.YodaLog;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkManager extends YodaNetworkHelper {

    private final static String TAG = NetworkManager.class.getSimpleName();

    private YodaNetworkHelper networkHelper;
    /**
     * Guards init so that the helper choice, close-listener registration and pool creation happen
     * exactly once, even under concurrent calls.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Static, but it is assigned only inside the guarded block of init, so the singleton creates
     * exactly one pool.
     */
    private static TaskRunner threadPool = null;

    private void postToWorker(Runnable task) {
        threadPool.post(task);
    }

    /**
     * Called by DoRequestTask on the worker thread. It targets the delegate helper, not this
     * class's override, which would only queue the request again.
     */
    void doRequest(String requestUrl, int businessId, String sdkVersion, String requestCode, String listIndex, HashMap extra, VerifyEventListener listener) {
        networkHelper.sendRequestWithListener(requestUrl, businessId, sdkVersion, requestCode, listIndex, extra, listener);
    }

    final void queryResult(String statusUrl, VerifyCallback callback) {
        networkHelper.fetchResult(statusUrl, callback);
    }

    final void queryImage(String path, String uuid, VerifyCallback callback) {
        networkHelper.fetchImage(path, uuid, callback);
    }

    /**
     * postRequest and forwardRequest run on the worker thread, for PostRequestTask and
     * SendRequestTask. They call the delegate's sendRequestAsync and sendRequest respectively.
     */
    final void postRequest(String requestUrl, int businessId, String sdkVersion, String requestCode, String listIndex, HashMap extra, VerifyCallback callback) {
        networkHelper.sendRequestAsync(requestUrl, businessId, sdkVersion, requestCode, listIndex, extra, callback);
    }

    final void forwardRequest(String requestUrl, int businessId, String sdkVersion, String requestCode, String listIndex, HashMap extra, VerifyCallback callback) {
        networkHelper.sendRequest(requestUrl, businessId, sdkVersion, requestCode, listIndex, extra, callback);
    }

    /**
     * 单例模式
     */
    static NetworkManager getSharedInstance() {
        // The holder class creates the instance lazily, the first time this method or
        // YodaNetworkHelper.getInstance is called.
        return InstanceHolder.instance;
    }

    @Override
    public YodaNetworkHelper attach(Context context) {
        return init(context);
    }

    @Override
    public void sendRequestWithListener(String requestUrl, int businessId, String sdkVersion, String requestCode, String listIndex, HashMap<String, String> extra, VerifyEventListener listener) {
        // Returns as soon as the task is queued; the listener hears the outcome later from the
        // delegate.
        postToWorker(DoRequestTask.create(this, requestUrl, businessId, sdkVersion, requestCode, listIndex, extra, listener));
    }

    @Override
    public void fetchResult(String statusUrl, VerifyCallback<YodaResult> callback) {
        postToWorker(FetchTask.create(this, statusUrl, callback));
    }

    @Override
    public void fetchImage(String path, String uuid, VerifyCallback<ImageResult> callback){
        postToWorker(FetchWithParamTask.create(this, path, uuid, callback));
    }

    public NetworkManager init(Context context) {
        // Only the first call does this work; later calls skip to logging and return the same
        // instance with the helper unchanged.
        if (initialized.compareAndSet(false, true)) {
            // Retrofit is used when enableRetrofit was called earlier or NV has not been
            // initialized. In all other cases the NV-based client is used. Both receive the
            // application context.
            if (forceRetrofit.get() || !NVGlobal.isInitialized()) { // use retrofit
                networkHelper = RetrofitNetworkHelper.getInstance().init(context.getApplicationContext());
            } else {                 // use nv
                networkHelper = YodaRequestClient.getInstance().init(context.getApplicationContext());
            }
            // When UrlConfig signals close, ResetCallback calls reset. initialized stays true, so
            // the helper is reset, not chosen again.
            UrlConfig.getInstance().registerCloseListener(ResetCallback.create(this));
            threadPool = TaskRunner.create();
        }
        // Logs on every call, including repeat calls that changed nothing.
        YodaLog.error(TAG, "init,mNetworkHelper:" + networkHelper);
        return this;
    }

    @Override
    public void sendRequestAsync(String requestUrl, int businessId, String sdkVersion, String requestCode, String listIndex, HashMap<String, String> extra, VerifyCallback<YodaResult> callback) {
        postToWorker(PostRequestTask.create(this, requestUrl, businessId, sdkVersion, requestCode, listIndex, extra, callback));
    }

    @Override
    public void sendRequest(String requestUrl, int businessId, String sdkVersion, String requestCode, String listIndex, HashMap<String, String> extra, VerifyCallback<YodaResult> callback) {
        postToWorker(SendRequestTask.create(this, requestUrl, businessId, sdkVersion, requestCode, listIndex, extra, callback));
    }

    @Override
    protected YodaNetworkHelper reset() {
        // Resets only the delegate. The pool, the registered listener and the initialized flag are
        // left as they are.
        networkHelper.reset();
        return this;
    }

    private static class InstanceHolder {
        static NetworkManager instance = new NetworkManager();
    }
}
