/*
 * Wraps a list of DataBean entries that each carry only a description string; getData returns null
 * if the list was never set.
 */
package com.quavero.mtchx.net.result;

import java.util.List;

/**
 * The fault types a user can report.
 */
public class MalfListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String description;

        public String getDescription() {
            return description;
        }
    }
}
