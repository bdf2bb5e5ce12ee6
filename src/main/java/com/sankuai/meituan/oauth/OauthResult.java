/*
 * Carries one OAuth authorization result as fields filled through setters, and isExpired treats
 * the token as stale half an hour before its recorded expiry time.
 */
package com.sankuai.meituan.oauth;

import java.io.Serializable;

public class OauthResult implements Serializable {

    // 用户Id
    private String userId;
    // 用户名字
    private String userName = "";
    // 接口鉴权Token
    private String accessToken;
    private String openKey;
    // Token到期时间
    private long expiredAt;
    private String openId;
    private String scope;
    private String refreshToken;

    private String type;

    public void setExpiredAt(long expiredAt) {
        this.expiredAt = expiredAt;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Subtracts 30 × 60000 = 1,800,000 ms from expiredAt and compares the result with
     * System.currentTimeMillis, so expiredAt must be epoch milliseconds; e.g. expiredAt 10,000,000
     * reports expired from 8,200,001 on, and an unset expiredAt of 0 always reports expired.
     */
    public boolean isExpired() {
        return (System.currentTimeMillis() > this.expiredAt - (30 * 60000));
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
