/*
 * Holds the data shown before a day-rental order is placed: candidate cars, the nearest branch,
 * allowed order times and price rules. createTextDataList turns the price rules into
 * title-and-content items for MultiLineTextView, and hasPriceRule tells whether it will return
 * anything. The nested beans are plain holders filled through setters.
 */
package com.meituan.smartcar.model.response;

import com.meituan.smartcar.ui.dayrent.MultiLineTextView;
import com.meituan.smartcar.ui.view.datepicker.bean.SubscibeDateRuleInfo;

import java.util.ArrayList;
import java.util.List;

public class PrepareConditionBean {
    /**
     * All four fields start null and stay so until their setters run.
     */
    private List<CarBean> cars;
    private NearBranchBean nearBranch;
    private SubscibeDateRuleInfo orderTimes;
    private List<PriceRulesBean> priceRules;

    /**
     * Returns null, not an empty list, when priceRules is null or empty, so callers should test
     * hasPriceRule or check for null. Otherwise it builds one TextItem per rule in list order,
     * passing title then content unchanged even when null. For rules [A, B] the result is
     * [item(A.title, A.content), item(B.title, B.content)]. A null element in priceRules throws
     * NullPointerException at getTitle.
     */
    public List<MultiLineTextView.TextItem> createTextDataList() {
        if(priceRules == null || priceRules.isEmpty()) {
            return null;
        } else {
            // Each call builds a fresh list, so changes to it do not touch priceRules.
            ArrayList<MultiLineTextView.TextItem> textDataList = new ArrayList<>();
            for (PriceRulesBean priceRulesBean : priceRules) {
                String title = priceRulesBean.getTitle();
                String content = priceRulesBean.getContent();
                textDataList.add(new MultiLineTextView.TextItem(title, content));
            }
            return textDataList;
        }
    }

    /**
     * Returns the stored list itself, not a copy, so edits by the caller change this bean.
     */
    public List<CarBean> getCars() {
        return cars;
    }

    public NearBranchBean getNearBranch() {
        return nearBranch;
    }

    public SubscibeDateRuleInfo getOrderTimes() {
        return orderTimes;
    }

    public List<PriceRulesBean> getPriceRules() {
        return priceRules;
    }

    /**
     * Holds under the same condition in which createTextDataList returns a non-null list.
     */
    public boolean hasPriceRule() {
        return priceRules != null && !priceRules.isEmpty();
    }

    public void setCars(List<CarBean> cars) {
        this.cars = cars;
    }

    public void setNearBranch(NearBranchBean nearBranch) {
        this.nearBranch = nearBranch;
    }

    public void setOrderTimes(SubscibeDateRuleInfo orderTimes) {
        this.orderTimes = orderTimes;
    }

    /**
     * Stores the reference, so later changes to the passed list show up in createTextDataList.
     */
    public void setPriceRules(List<PriceRulesBean> priceRules) {
        this.priceRules = priceRules;
    }

    /**
     * One price rule; its title and content become a single TextItem in createTextDataList.
     */
    public static class PriceRulesBean {
        private String content;
        private String title;

        /**
         * Both fields stay null until set.
         */
        public PriceRulesBean() {
        }

        public String getContent() {
            return this.content;
        }

        public String getTitle() {
            return this.title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * One candidate car. price is a String, while vehTypeId is an int, the same type as vehTypeId
     * in InsertDayRentOrderRequest.
     */
    public static class CarBean {
        private String imageUrl;
        private String price;
        private String seatNum;
        private String vehBrandName;
        private String vehColor;
        private String vehResourceCode;
        private String vehResourceType;
        private int vehTypeId;
        private String vehTypeName;

        /**
         * Fields stay null, and vehTypeId stays 0, until the setters run.
         */
        public CarBean() {
        }

        public String getImageUrl() {
            return this.imageUrl;
        }

        public String getPrice() {
            return this.price;
        }

        public String getSeatNum() {
            return this.seatNum;
        }

        public String getVehBrandName() {
            return this.vehBrandName;
        }

        public String getVehColor() {
            return this.vehColor;
        }

        public String getVehResourceCode() {
            return this.vehResourceCode;
        }

        public String getVehResourceType() {
            return this.vehResourceType;
        }

        /**
         * Returns 0 when never set.
         */
        public int getVehTypeId() {
            return this.vehTypeId;
        }

        public String getVehTypeName() {
            return this.vehTypeName;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setSeatNum(String seatNum) {
            this.seatNum = seatNum;
        }

        public void setVehBrandName(String vehBrandName) {
            this.vehBrandName = vehBrandName;
        }

        public void setVehColor(String vehColor) {
            this.vehColor = vehColor;
        }

        public void setVehResourceCode(String vehResourceCode) {
            this.vehResourceCode = vehResourceCode;
        }

        public void setVehResourceType(String vehResourceType) {
            this.vehResourceType = vehResourceType;
        }

        public void setVehTypeId(int vehTypeId) {
            this.vehTypeId = vehTypeId;
        }

        public void setVehTypeName(String vehTypeName) {
            this.vehTypeName = vehTypeName;
        }
    }

    /**
     * Nearest branch. It holds branchId and distance as ints, whereas
     * DayRentOrderDetail.BranchInfo holds them as Strings.
     */
    public static class NearBranchBean {
        private String branchAddress;
        private int branchId;
        private String branchName;
        private int distance;
        private String latitude;
        private String longitude;

        /**
         * Fields stay null or 0 until set, so a missing branchId or distance reads as 0.
         */
        public NearBranchBean() {
        }

        public String getBranchAddress() {
            return this.branchAddress;
        }

        public int getBranchId() {
            return this.branchId;
        }

        public String getBranchName() {
            return this.branchName;
        }

        /**
         * Plain int, with no unit applied in this class.
         */
        public int getDistance() {
            return this.distance;
        }

        public String getLatitude() {
            return this.latitude;
        }

        public String getLongitude() {
            return this.longitude;
        }

        public void setBranchAddress(String branchAddress) {
            this.branchAddress = branchAddress;
        }

        public void setBranchId(int branchId) {
            this.branchId = branchId;
        }

        public void setBranchName(String newBranchName) {
            this.branchName = newBranchName;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }
    }
}
