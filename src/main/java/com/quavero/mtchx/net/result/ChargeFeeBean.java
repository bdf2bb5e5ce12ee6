/*
 * Groups a fee name with a list of FeeListBean entries, each pairing an opening-time span with its
 * price, both as text.
 */
package com.quavero.mtchx.net.result;

import java.util.List;

/**
 * One fee type of a charging station and its time-banded fees.
 */
public class ChargeFeeBean {
    private String feeName;
    private List<FeeListBean> feeList;

    public String getFeeName() {
        return feeName;
    }

    /**
     * Returned as it is, so it is null if the list was never filled.
     */
    public List<FeeListBean> getFeeList() {
        return feeList;
    }

    public static class FeeListBean {
        private String openTime;
        private String price;

        public String getOpenTime() {
            return openTime;
        }

        public String getPrice() {
            return price;
        }
    }
}
