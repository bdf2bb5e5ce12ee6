/*
 * Read-only pair of a user id and token, with no setters.
 */
package com.quavero.mtchx.net.result;

/**
 * 重置密码结果：新会话
 */
public class LoginResultBean {
    private String userId;
    private String token;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
