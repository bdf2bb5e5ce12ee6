/*
 * Holds one list of ChargeStakeBean entries in data; getData returns null until setData stores a
 * list.
 */
package com.quavero.mtchx.net.result;

import java.util.List;

public class ChargeStakeListBean {

    private List<ChargeStakeBean> data;

    public List<ChargeStakeBean> getData() {
        return data;
    }

    public void setData(List<ChargeStakeBean> data) {
        this.data = data;
    }
}
