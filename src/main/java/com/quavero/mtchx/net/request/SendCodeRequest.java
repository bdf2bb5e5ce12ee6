/*
 * Holds the phone account and a code type for asking the server to send a verification code; both
 * are strings set by the constructor.
 */
package com.quavero.mtchx.net.request;

/**
 * 发送验证码请求体
 */
public class SendCodeRequest {
    /**
     * mobileAccount :
     * codeType : 100
     */

    private String mobileAccount;
    /**
     * codeType is free text; nothing here limits it to the value shown in the field doc.
     */
    private String codeType;

    public SendCodeRequest(String mobileAccount, String codeType) {
        this.mobileAccount = mobileAccount;
        this.codeType = codeType;
    }

    public String getMobileAccount() {
        return mobileAccount;
    }

    public void setMobileAccount(String mobileAccount) {
        this.mobileAccount = mobileAccount;
    }

    public String getCodeType() {
        return codeType;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    @Override
    public String toString() {
        return "SendCodeRequest{" +
                "mobileAccount='" + mobileAccount + '\'' +
                ", codeType='" + codeType + '\'' +
                '}';
    }
}
