/*
 * Pairs a mobile account with a verification code for a code-based login, both strings set
 * together by the constructor.
 */
package com.quavero.mtchx.net.request;

/**
 * 登录请求体
 */
public class LoginRequestNew {
    private String mobileAccount;
    private String code;

    /**
     * Both parameters are strings, so only their position tells account from code. Swapping them
     * compiles.
     */
    public LoginRequestNew(String mobileAccount, String code) {
        this.mobileAccount = mobileAccount;
        this.code = code;
    }


    public String getMobileAccount() {
        return mobileAccount;
    }

    public void setMobileAccount(String mobileAccount) {
        this.mobileAccount = mobileAccount;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "LoginRequestNew{" +
                "phone='" + mobileAccount + '\'' +
                ", code='" + mobileAccount + '\'' +

                '}';
    }
}
