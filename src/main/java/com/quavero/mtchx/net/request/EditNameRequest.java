/*
 * Pairs the user's id and token with the new nickname; every field is fixed at construction, with
 * no setters.
 */
package com.quavero.mtchx.net.request;

/**
 * 修改昵称请求体
 */
public class EditNameRequest {
    private String userId;
    private String token;
    private String nickName;

    public EditNameRequest(String userId, String token, String nickName) {
        this.userId = userId;
        this.token = token;
        this.nickName = nickName;
    }
}
