/*
 * Holds a mobile account together with an mtUserId and mtToken pair; all three are set by the
 * constructor and can be changed through setters.
 */
package com.quavero.mtchx.net.request;

public class UserSyncRequest {

    private String mobileAccount;
    private String mtUserId;
    private String mtToken;

    /**
     * Unlike PushReportTokenRequest and SetReadMessageRequest, there is no empty-value replacement
     * here: a null or empty argument is stored exactly as passed.
     */
    public UserSyncRequest(String mobileAccount, String mtUserId, String mtToken) {
        this.mobileAccount = mobileAccount;
        this.mtUserId = mtUserId;
        this.mtToken = mtToken;
    }

    public String getMobileAccount() {
        return mobileAccount;
    }

    public String getMtToken() {
        return mtToken;
    }

    public String getMtUserId() {
        return mtUserId;
    }

    public void setMobileAccount(String mobileAccount) {
        this.mobileAccount = mobileAccount;
    }

    public void setMtToken(String mtToken) {
        this.mtToken = mtToken;
    }

    public void setMtUserId(String mtUserId) {
        this.mtUserId = mtUserId;
    }
}
