/*
 * Holds the fields for cancelling an order: the order number, user id, token and an int
 * chargeback, each set and read back through plain accessors. It does not extend MTZCBaseRequest,
 * so it carries its own user id and token, and nothing checks them, so null strings and a zero
 * chargeback stay as given.
 */
package com.quavero.mtchx.net.request;

public class CancelPreorderRequest {
    private String orderNo;
    private String userId;
    private String token;
    private int chargeback;

    public int getChargeback() {
        return chargeback;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public void setChargeback(int chargeback) {
        this.chargeback = chargeback;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
