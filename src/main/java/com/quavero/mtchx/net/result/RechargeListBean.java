/*
 * Wraps the PayBean list of one response; with no setter, only deserialization fills it.
 */
package com.quavero.mtchx.net.result;

import java.util.List;

/**
 * One page of wallet records.
 */
public class RechargeListBean {
    private List<PayBean> data;

    public List<PayBean> getData() {
        return data;
    }
}
