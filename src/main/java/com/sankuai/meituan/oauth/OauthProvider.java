/*
 * Immutable configuration of one authorization provider, set once in the constructor and read
 * through getters. As OauthManager fills it, weixin and qq use only appId, while tencent_weibo and
 * renren use appKey together with authorize, redirect and api URLs.
 */
package com.sankuai.meituan.oauth;

/**
 * 一个授权方的配置：应用 id/key、授权页、回调地址和分享接口.
 */
public class OauthProvider {

    private String appId;
    private String appKey;
    private String authorizeUrl;
    private String redirectUrl;
    private String apiUrl;

    public OauthProvider(String appId, String appKey, String authorizeUrl, String redirectUrl, String apiUrl) {
        this.appId = appId;
        this.appKey = appKey;
        this.authorizeUrl = authorizeUrl;
        this.redirectUrl = redirectUrl;
        this.apiUrl = apiUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAuthorizeUrl() {
        return authorizeUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getApiUrl() {
        return apiUrl;
    }
}
