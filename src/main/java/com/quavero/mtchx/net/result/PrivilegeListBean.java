/*
 * Carries one server response as plain data. The outer bean holds a list of PrivilegeData rows,
 * one per vehicle type offer. Nothing here computes or checks a value. Fields are private, with
 * getters only and no constructor arguments, so only reflection-based deserialization can fill
 * them.
 */
package com.quavero.mtchx.net.result;

import java.util.List;

/**
 * One page of vehicle types an event offers.
 */
public class PrivilegeListBean {
    /**
     * Stays null until deserialization sets it, so check it before iterating.
     */
    private List<PrivilegeData> data;

    public List<PrivilegeData> getData() {
        return data;
    }

    public static class PrivilegeData {
        private String eventId;
        private String companyVehicleTypeId;
        private String companyId;
        private String companyName;
        private String shopId;
        private String shopName;
        private String brandName;
        private String seriesName;
        private String vehicleTypeName;
        private String vehicleType;
        private String picUrl;
        /**
         * Price is kept as text, so any arithmetic needs parsing first; dis is the only
         * floating-point field.
         */
        private String price;
        private double dis;
        /**
         * A plain int with no named constants here; the code that reads it decides what each value
         * means.
         */
        private int status;

        public String getEventId() {
            return eventId;
        }

        public String getCompanyVehicleTypeId() {
            return companyVehicleTypeId;
        }

        public String getCompanyId() {
            return companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getSeriesName() {
            return seriesName;
        }

        public String getVehicleTypeName() {
            return vehicleTypeName;
        }

        public String getVehicleType() {
            return vehicleType;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getPrice() {
            return price;
        }

        public double getDis() {
            return dis;
        }

        public int getStatus() {
            return status;
        }
    }
}
