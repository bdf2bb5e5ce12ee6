/*
 * Wraps a list of DataBean coupons. Each has a status code, a validity window as start and end
 * date strings, a price string, and the event's title and description.
 */
package com.quavero.mtchx.net.result;

import java.util.List;

/**
 * 优惠券列表
 */
public class CouponListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /** 1 可用，其他为已过期 */
        private int couponStatus;
        private String startDate;
        private String endDate;
        private String couponPrice;
        private String eventTitle;
        private String eventDesc;

        /**
         * A status that was never filled reads 0, which is not 1, so such a coupon counts as
         * expired.
         */
        public int getCouponStatus() {
            return couponStatus;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getCouponPrice() {
            return couponPrice;
        }

        public String getEventTitle() {
            return eventTitle;
        }

        public String getEventDesc() {
            return eventDesc;
        }
    }
}
