/*
 * Wraps the list of event rows. Each DataBean has read-only event fields: title, description,
 * picture, coupon price, time window, and the recharge and rent offer values, all strings. It also
 * has two setters, for type and noCoupon, so the screen can build or change a row itself.
 */
package com.quavero.mtchx.net.result;

import java.util.List;

/**
 * The events (offers) running for the user; type "0" is the "no coupon" row the screen adds itself.
 */
public class PrivilegeBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A new DataBean() starts with every field null. Only type and noCoupon can then be set, so a
     * row built in code carries no event data.
     */
    public static class DataBean {
        private String id;
        private String type;
        private String noCoupon;
        private String eventTitle;
        private String eventDesc;
        private String picUrl;
        private String couponPrice;
        private String startTime;
        private String endTime;
        /**
         * Money and hour values such as eventRealpay and firstRentHour are strings, so they need
         * parsing before any sum.
         */
        private String eventRealpay;
        private String eventVirtualGet;
        private String firstRentFee;
        private String firstRentHour;
        private String fullRentFee;
        private String fullRentDisc;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getNoCoupon() {
            return noCoupon;
        }

        public String getEventTitle() {
            return eventTitle;
        }

        public String getEventDesc() {
            return eventDesc;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getCouponPrice() {
            return couponPrice;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getEventRealpay() {
            return eventRealpay;
        }

        public String getEventVirtualGet() {
            return eventVirtualGet;
        }

        public String getFirstRentFee() {
            return firstRentFee;
        }

        public String getFirstRentHour() {
            return firstRentHour;
        }

        public String getFullRentFee() {
            return fullRentFee;
        }

        public String getFullRentDisc() {
            return fullRentDisc;
        }

        /**
         * Together with setType, this is all a row built in code can set; the other getters return
         * null on such a row.
         */
        public void setNoCoupon(String noCoupon) {
            this.noCoupon = noCoupon;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
