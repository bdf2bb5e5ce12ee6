/*
 * Pairs a tip text with a list of OrderBean entries; both are read-only and null if never filled.
 */
package com.quavero.mtchx.net.result;

import java.util.List;

/**
 * One page of orders, with a tip text (info) for running orders.
 */
public class OrderListBean {
    private String info;
    private List<OrderBean> data;

    public String getInfo() {
        return info;
    }

    public List<OrderBean> getData() {
        return data;
    }
}
