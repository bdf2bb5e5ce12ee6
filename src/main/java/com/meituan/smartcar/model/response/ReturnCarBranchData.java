/*
 * Holds a message and the list of branches where a car can be returned. Each branch keeps its
 * coordinates as strings and turns them into a map LatLng on request.
 */
package com.meituan.smartcar.model.response;

import com.braretix.helper.FormatUtils;
import com.sankuai.meituan.zcmap.LatLng;
import java.util.List;

/**
 * The branches a car may be returned to.
 */
public class ReturnCarBranchData {
    private String message;
    private List<BranchListBean> branchList;

    public String getMessage() {
        return message;
    }

    public List<BranchListBean> getBranchList() {
        return branchList;
    }

    public static class BranchListBean {
        private String branchId;
        private String branchName;
        private String branchAddress;
        private String latitude;
        private String longitude;

        public String getBranchId() {
            return branchId;
        }

        public String getBranchName() {
            return branchName;
        }

        public String getBranchAddress() {
            return branchAddress;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        /**
         * Builds a new LatLng on every call from the two strings through
         * FormatUtils.parseDoubleSafe; nothing is cached, so a caller in a loop may keep the
         * result instead of calling again.
         */
        public LatLng getLatLng() {
            return new LatLng(FormatUtils.parseDoubleSafe(latitude), FormatUtils.parseDoubleSafe(longitude));
        }
    }
}
