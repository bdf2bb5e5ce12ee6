/*
 * Wraps a single mobile account string for a registration request, set by the constructor and
 * exposed through a getter and setter.
 */
package com.quavero.mtchx.net.request;

/**
 * 注册环信请求体
 */
public class HuanxinRequest {
    private String mobileAccount;

    public HuanxinRequest(String mobileAccount) {
        this.mobileAccount = mobileAccount;
    }

    public String getMobileAccount() {
        return mobileAccount;
    }

    public void setMobileAccount(String mobileAccount) {
        this.mobileAccount = mobileAccount;
    }

    @Override
    public String toString() {
        return "HuanxinRequest{" +
                "mobileAccount='" + mobileAccount + '\'' +
                '}';
    }
}
