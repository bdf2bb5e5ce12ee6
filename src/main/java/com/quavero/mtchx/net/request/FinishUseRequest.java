/*
 * Names one ride order by id, with the user's id and token; the constructor sets all three fields
 * once.
 */
package com.quavero.mtchx.net.request;

/**
 * 叫车订单的行程操作（开始代驾、到达结算）
 */
public class FinishUseRequest {
    private String userId;
    private String token;
    private String orderId;

    public FinishUseRequest(String userId, String token, String orderId) {
        this.userId = userId;
        this.token = token;
        this.orderId = orderId;
    }
}
