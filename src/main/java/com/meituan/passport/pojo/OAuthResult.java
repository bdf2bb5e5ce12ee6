/*
 * Immutable holder of type, token and openid, set once by the constructor without null checks.
 */
package com.meituan.passport.pojo;

public class OAuthResult {
    public final String type;
    public final String token;
    public final String openid;

    public OAuthResult(String type, String token, String openid) {
        this.type = type;
        this.token = token;
        this.openid = openid;
    }

}
