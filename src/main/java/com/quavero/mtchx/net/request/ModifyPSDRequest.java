/*
 * Pairs the user's id and token with the old and new passwords. The constructor takes the old one
 * first, and both are strings, so a swap still compiles.
 */
package com.quavero.mtchx.net.request;

/**
 * 修改密码请求体：原密码、新密码（MD5）
 */
public class ModifyPSDRequest {
    private String userId;
    private String token;
    private String oldPassword;
    private String newPassword;

    public ModifyPSDRequest(String userId, String token, String oldPassword, String newPassword) {
        this.userId = userId;
        this.token = token;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
