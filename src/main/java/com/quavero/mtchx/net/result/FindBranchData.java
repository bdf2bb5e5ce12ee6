/*
 * One DataBean shape serves both kinds of result. It has two id fields (vehBranchId and branchId)
 * and two coordinate pairs (branchLat/branchLng and lat/lng). Fields a given result doesn't use
 * stay 0 or null, so a reader must use the getters that match the search. ParkingBean reuses this
 * shape unchanged.
 */
package com.quavero.mtchx.net.result;

import java.util.List;

/**
 * 网点（还车网点）或 4S 店搜索结果
 */
public class FindBranchData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /** 还车网点 */
        private int vehBranchId;
        private String branchName;
        private String branchAddress;
        private String branchLat;
        private String branchLng;
        private String branchType;
        /** 4S 店 */
        private int branchId;
        private String lat;
        private String lng;

        /**
         * Reads 0 when a result carries no return-branch id, since an int field can't be null.
         */
        public int getVehBranchId() {
            return vehBranchId;
        }

        public String getBranchName() {
            return branchName;
        }

        public String getBranchAddress() {
            return branchAddress;
        }

        public String getBranchLat() {
            return branchLat;
        }

        public String getBranchLng() {
            return branchLng;
        }

        public String getBranchType() {
            return branchType;
        }

        public int getBranchId() {
            return branchId;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }
}
