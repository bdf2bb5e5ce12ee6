/*
 * Wraps a list of UseCar entries in one data field, which is null until set.
 */
package com.quavero.mtchx.net.result;

import java.util.List;

/**
 * 可用车辆列表
 */

public class UseCarList {
    private List<UseCar> data;

    public List<UseCar> getData() {
        return data;
    }

    public void setData(List<UseCar> data) {
        this.data = data;
    }
}
