/*
 * Generic single-result callback; ConfigCache uses it to hand back the parsed country groups.
 */
package com.meituan.android.yoda.listener;

/**
 * 本地请求配置参数使用
 */
public interface ResultCallback<T> {

    void onResult(T result);
}
