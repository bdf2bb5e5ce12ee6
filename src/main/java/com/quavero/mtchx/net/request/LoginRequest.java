/*
 * Has no user id field, unlike the other requests that carry a token; the three fields are set
 * only by the constructor.
 */
package com.quavero.mtchx.net.request;

/**
 * 密码登录请求体：手机号、密码（MD5）、token
 */
public class LoginRequest {
    private String mobileAccount;
    private String password;
    private String token;

    public LoginRequest(String mobileAccount, String password, String token) {
        this.mobileAccount = mobileAccount;
        this.password = password;
        this.token = token;
    }
}
