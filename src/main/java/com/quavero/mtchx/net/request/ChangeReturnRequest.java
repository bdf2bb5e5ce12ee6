/*
 * Holds the session plus the order and its new return branch, set once in the constructor.
 */
package com.quavero.mtchx.net.request;

/**
 * 改还车点请求体：订单号和新的还车网点
 */
public class ChangeReturnRequest {
    private String userId;
    private String token;
    private String orderNo;
    private String returnBranchId;

    public ChangeReturnRequest(String userId, String token, String orderNo, String returnBranchId) {
        this.userId = userId;
        this.token = token;
        this.orderNo = orderNo;
        this.returnBranchId = returnBranchId;
    }
}
