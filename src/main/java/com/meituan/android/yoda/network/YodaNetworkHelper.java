/*
 * Base for the network helpers that send verification requests and fetch results and images.
 * Callers get the shared NetworkManager through getInstance; it implements the abstract methods by
 * queueing work for a concrete helper. Subclasses share buildParams, which merges the standard
 * request fields into a caller map, and getFingerprint, which reads from UrlConfig. forceRetrofit
 * is read by NetworkManager.init.
 */
package com.meituan.android.yoda.network;

import android.content.Context;
import android.graphics.Bitmap;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.listener.VerifyCallback;
import com.meituan.android.yoda.listener.VerifyEventListener;
import com.meituan.android.yoda.config2.UrlConfig;
import com.meituan.android.yoda.util.CommonUtils2;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 网络请求辅助类
 */
public abstract class YodaNetworkHelper {

    /**
     * Computed once, when the class loads, and sent with every request built by buildParams.
     */
    protected static final String feVersion = CommonUtils2.getVersion();

    // 预置条目，本类中未使用
    private static final String[] presetAccount = {"852941594", "",
            "C595DB06D54865E2DC75E5811C45D86CE0738CB7D0FB6CF30D7178C61189E9FD", "false", "true", "true"};
    private static final String[] presetAccountAlt = {"238312541", "",
            "C595DB06D54865E2DC75E5811C45D86CE0738CB7D0FB6CF30D7178C61189E9FD", "false", "true", "true"};
    private static final String[] presetPhoneAccount = {"29051598", "13000000000",
            "C595DB06D54865E2DC75E5811C45D86CE0738CB7D0FB6CF30D7178C61189E9FD", "false", "true", "true"};

    /**
     * A one-way switch: enableRetrofit can set it, and nothing here ever clears it.
     */
    AtomicBoolean forceRetrofit = new AtomicBoolean(false);

    /**
     * Plain holder for an image result: the decoded bitmap and its accompanying text.
     */
    public static class ImageResult {
        public Bitmap image;
        public String text;
    }

    /**
     * 构建请求参数的 Map
     *
     * @param requestCode 请求码
     * @param extra       额外参数，为 null 时新建
     * @return HashMap
     */
    protected HashMap<String, String> buildParams(int id,
                               String requestCode,
                               String listIndex,
                               HashMap<String, String> extra) {
        // A non-null extra is modified in place and returned, so the caller's map gains these keys
        // and any same-named keys in it are overwritten. For example, extra {a=1} with id 7 comes
        // back as that same map, now holding a=1 and id=7 plus the other fields.
        HashMap<String, String> params = extra == null ? new HashMap<String, String>(8) : extra;
        params.put("id", String.valueOf(id));
        params.put("request_code", requestCode);
        params.put("listIndex", listIndex);
        params.put("feVersion", feVersion);
        // The fingerprint is fetched again on every call, not cached.
        params.put("fingerprint", getFingerprint());
        return params;
    }

    /**
     * 初始化
     */
    public abstract YodaNetworkHelper attach(Context context);

    /**
     * 重置辅助类
     */
    protected abstract YodaNetworkHelper reset();

    /**
     * 单例模式
     */
    public static YodaNetworkHelper getInstance() {
        // Always returns the NetworkManager singleton, which still needs attach or init before
        // use.
        return NetworkManager.getSharedInstance();
    }

    public abstract void fetchImage(String url, String uuid, VerifyCallback<ImageResult> callback);

    public abstract void fetchResult(String uuid, VerifyCallback<YodaResult> callback);

    public abstract void sendRequestWithListener(String requestUrl, int id, String uuid, String requestCode, String listIndex, HashMap<String, String> extra, VerifyEventListener listener);

    public abstract void sendRequestAsync(String requestUrl, int id, String uuid, String requestCode, String listIndex, HashMap<String, String> extra, VerifyCallback<YodaResult> callback);

    public abstract void sendRequest(String requestUrl, int id, String uuid, String requestCode, String listIndex, HashMap<String, String> extra, VerifyCallback<YodaResult> callback);

    public final YodaNetworkHelper enableRetrofit() {
        // Must be called before the first NetworkManager.init to change the helper choice.
        forceRetrofit.compareAndSet(false, true); // attempt to use retrofit always
        return this;
    }


    /**
     * 获取 fingerprint
     */
    protected String getFingerprint() {
        // Goes through UrlConfig's current fingerprint provider on each call.
        return UrlConfig.getInstance().getFingerprintProvider().getFingerprint();
    }
}
