/*
 * Holds one list of ChargeStationBean entries in data. The list is stored and returned as the same
 * reference, with no copy, so changes through either reference show in both.
 */
package com.quavero.mtchx.net.result;

import java.util.List;

public class ChargeStationListBean {

    private List<ChargeStationBean> data;

    public List<ChargeStationBean> getData() {
        return data;
    }

    public void setData(List<ChargeStationBean> data) {
        this.data = data;
    }
}
