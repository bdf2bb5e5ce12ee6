/*
 * Holds one list of ChargeFeeBean entries in data, which stays null until setData is called.
 */
package com.quavero.mtchx.net.result;

import java.util.List;

public class ChargeRuleBean {

    private List<ChargeFeeBean> data;

    public List<ChargeFeeBean> getData() {
        return data;
    }

    public void setData(List<ChargeFeeBean> data) {
        this.data = data;
    }
}
