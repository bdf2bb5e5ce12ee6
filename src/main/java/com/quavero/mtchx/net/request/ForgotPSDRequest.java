/*
 * Unlike most requests here it has no user id or token; the three fields are set only by the
 * constructor.
 */
package com.quavero.mtchx.net.request;

/**
 * 忘记密码请求体：手机号、新密码（MD5）、验证码
 */
public class ForgotPSDRequest {
    private String mobileAccount;
    private String password;
    private String code;

    public ForgotPSDRequest(String mobileAccount, String password, String code) {
        this.mobileAccount = mobileAccount;
        this.password = password;
        this.code = code;
    }
}
