package com.meituan.android.interfaces;

/**
 * 监听回调接口.
 *
 * @see BridgeResponse
 */
public interface ResponseCallback {

    /**
     * 在结果生成时并要向触发者返回时调用的方法.
     *
     * @param response 返回结果参数
     */
    void onResponse(BridgeResponse response);
}
