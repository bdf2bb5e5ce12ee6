/*
 * Wraps a single id with no user id or token; the id is set once by the constructor.
 */
package com.quavero.mtchx.net.request;

/**
 * 按 id 查询（叫车订单状态）
 */
public class IdRequest {
    private String id;

    public IdRequest(String id) {
        this.id = id;
    }
}
