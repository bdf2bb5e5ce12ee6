package com.sankuai.meituan.android.knb.b;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

import java.util.Map;

/**
 * 通过WebViewClient可以获取的回调
 * 参数内容和WebViewClient初始化的方法一致
 */
public interface WebClientCallback {

    /**
     * 加载SSL证书发生错误
     */
    void onReceivedSslError(SslErrorHandler handler, SslError error);

    /**
     * 重载Url行为
     *
     * @return 是否被重载
     */
    boolean shouldOverrideUrl(String url);

    /**
     * 检查url是否要拦截
     */
    boolean shouldInterceptUrl(String url);

    /**
     * 检查url的scheme是否要拦截
     */
    boolean shouldHandleScheme(String url);

    /**
     * 检查url是否要屏蔽
     *
     * @param url 待检查的url
     */
    boolean shouldBlockUrl(String url);

    /**
     * 页面开始加载
     *
     * @param url     开始加载的url
     * @param favicon 页面图标
     */
    void onPageStarted(String url, Bitmap favicon);

    /**
     * 页面接收头部
     */
    void onPageHeadersReceived(String url, Map<String, String> headers);

    /**
     * 加载指定的Uri
     */
    void onLoadUri(Uri uri);

    /**
     * Progress改变
     */
    void onProgressChanged(int progress);

    /**
     * 接收到的错误
     *
     * @param errorCode   错误码
     * @param description 错误描述
     * @param failingUrl  出现错误的url
     */
    void onReceivedError(int errorCode, String description, String failingUrl);

    /**
     * 开始加载某个url
     */
    void onLoadStarted(String url);

    /**
     * 加载某个url完成
     */
    void onLoadFinished(String url);

    /**
     * 当标题改变时，回调
     *
     * @param title 标题
     */
    void onTitleChanged(String title);

    /**
     * 页面重定向时回调
     *
     * @param url 重定向的url
     */
    void onRedirect(String url);

    /**
     * 页面后退过程中会回调
     *
     * @param url 后退到的url
     */
    void onPageNavigated(String url);

    /**
     * 关闭
     *
     * @param tunnelNo knb tunnel no
     */
    void onCloseRequested(String tunnelNo);

}
