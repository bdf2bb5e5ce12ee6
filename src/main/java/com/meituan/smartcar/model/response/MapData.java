/*
 * Holds the map's branch list and the return-area list, the latter filled from the JSON key
 * returnLocs through Gson. BranchBean classifies each entry by comparing its branchType string
 * with fixed codes, and FenceBean pairs an area string with an int area type.
 */
package com.meituan.smartcar.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * MapData, 初始化地图数据, 包括停车区域数据和网点数据
 */
@SuppressWarnings("unused")
public class MapData {

    private List<BranchBean> branches;

    public List<BranchBean> getBranches() {
        return branches;
    }

    public List<FenceBean> getFenceBeanList() {
        return fenceBeanList;
    }

    public void setBranches(List<BranchBean> branches) {
        this.branches = branches;
    }

    public void setFenceBeanList(List<FenceBean> fenceBeanList) {
        this.fenceBeanList = fenceBeanList;
    }

    /**
     * Declared after the accessors but still an ordinary field; the annotation makes Gson read and
     * write it under returnLocs instead of fenceBeanList.
     */
    @SerializedName("returnLocs")
    private List<FenceBean> fenceBeanList;

    public static class FenceBean {

        private String area;
        /**
         * areaType is an int and is 0 until set; this class does not interpret it.
         */
        private int areaType;

        public String getArea() {
            return area;
        }

        public int getAreaType() {
            return areaType;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setAreaType(int areaType) {
            this.areaType = areaType;
        }
    }


    public static class BranchBean implements Serializable {

        private String branchType;
        private String branchId;
        private String lat;
        private String lng;
        private String vehCount;

        public String getBranchId() {
            return branchId;
        }

        public String getBranchType() {
            return branchType;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getVehCount() {
            return vehCount;
        }

        /**
         * These three checks put the constant first, so a null branchType makes each of them
         * return false; at most one can be true since the codes differ.
         */
        public boolean isBranch() {
            return "BRAN".equals(branchType);
        }

        public boolean isCar() {
            // Matches only the exact string "0", so "00" or " 0" would not match.
            return "0".equals(branchType);
        }

        public boolean isChargingPile() {
            return "ELEC".equals(branchType);
        }

        public void setBranchId(String branchId) {
            this.branchId = branchId;
        }

        public void setBranchType(String branchType) {
            this.branchType = branchType;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public void setVehCount(String vehCount) {
            this.vehCount = vehCount;
        }
    }
}
