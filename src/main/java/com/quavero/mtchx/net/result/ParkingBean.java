package com.quavero.mtchx.net.result;

import java.util.List;

/**
 * 停车场（还车网点）列表
 */
public class ParkingBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String vehBranchId;
        private String branchName;
        private String branchAddress;
        private String branchLat;
        private String branchLng;

        public String getVehBranchId() {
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
    }
}
