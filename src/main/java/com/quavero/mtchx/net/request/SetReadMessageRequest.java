/*
 * Holds a user id, a token and a message id, and turns empty text into "0" on construction.
 */
package com.quavero.mtchx.net.request;

import android.text.TextUtils;

public class SetReadMessageRequest {
    private String userId;
    private String token;
    private long msgId;

    public SetReadMessageRequest(String userId, String token, long msgId) {
        // TextUtils.isEmpty covers both null and "", so either becomes "0"; values given later
        // through the setters are stored unchanged.
        this.userId = TextUtils.isEmpty(userId) ? "0" : userId;
        this.token = TextUtils.isEmpty(token) ? "0" : token;
        this.msgId = msgId;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
