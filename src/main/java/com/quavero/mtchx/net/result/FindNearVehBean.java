package com.quavero.mtchx.net.result;

import java.util.List;

/**
 * Wraps a response that carries a return code, an error code, a message and a list of vehicle
 * entries. Each entry is a DataBean with ids, descriptive strings and int rents for six periods.
 * Values are only stored and returned, and nothing ties retcode or errcode to whether data is
 * filled. Callers must check both the codes and data for null before use.
 */
public class FindNearVehBean {

    /**
     * retcode and errcode both default to 0 when never set, so a 0 cannot tell a missing code from
     * a real zero.
     */
    private int retcode;
    private int errcode;
    private String message;
    /**
     * data stays null until it is set. An empty list and null are different states, and the caller
     * must handle both.
     */
    private List<DataBean> data;

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so an instance needs no enclosing FindNearVehBean. Each element of data
     * is one vehicle entry.
     */
    public static class DataBean {

        /**
         * publishVehId and vehId are ints here, while QRBean1 keeps the same names as strings, so
         * moving values between the two needs parsing.
         */
        private int publishVehId;
        private int vehId;
        private String vehNo;
        private String companyName;
        private String vehBrandName;
        private String vehSeriesName;
        private String vehTypeName;
        /**
         * vehType and vehTypeName are both strings, and this class does not relate one to the
         * other.
         */
        private String vehType;
        private String gearBoxName;
        /**
         * The six rent fields are ints, so they cannot hold a fractional price. Each defaults to 0
         * when not set, which looks the same as a real zero price.
         */
        private int hourRent;
        private int dayRent;
        private int monthRent;
        private int quarRent;
        private int halfYearRent;
        private int yearRent;

        public int getPublishVehId() {
            return publishVehId;
        }

        public void setPublishVehId(int publishVehId) {
            this.publishVehId = publishVehId;
        }

        public int getVehId() {
            return vehId;
        }

        public void setVehId(int vehId) {
            this.vehId = vehId;
        }

        public String getVehNo() {
            return vehNo;
        }

        public void setVehNo(String vehNo) {
            this.vehNo = vehNo;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getVehBrandName() {
            return vehBrandName;
        }

        public void setVehBrandName(String vehBrandName) {
            this.vehBrandName = vehBrandName;
        }

        public String getVehSeriesName() {
            return vehSeriesName;
        }

        public void setVehSeriesName(String vehSeriesName) {
            this.vehSeriesName = vehSeriesName;
        }

        public String getVehTypeName() {
            return vehTypeName;
        }

        public void setVehTypeName(String vehTypeName) {
            this.vehTypeName = vehTypeName;
        }

        public String getVehType() {
            return vehType;
        }

        public void setVehType(String vehType) {
            this.vehType = vehType;
        }

        public String getGearBoxName() {
            return gearBoxName;
        }

        public void setGearBoxName(String gearBoxName) {
            this.gearBoxName = gearBoxName;
        }

        public int getHourRent() {
            return hourRent;
        }

        public void setHourRent(int hourRent) {
            this.hourRent = hourRent;
        }

        public int getDayRent() {
            return dayRent;
        }

        public void setDayRent(int dayRent) {
            this.dayRent = dayRent;
        }

        public int getMonthRent() {
            return monthRent;
        }

        public void setMonthRent(int monthRent) {
            this.monthRent = monthRent;
        }

        public int getQuarRent() {
            return quarRent;
        }

        public void setQuarRent(int quarRent) {
            this.quarRent = quarRent;
        }

        public int getHalfYearRent() {
            return halfYearRent;
        }

        public void setHalfYearRent(int halfYearRent) {
            this.halfYearRent = halfYearRent;
        }

        public int getYearRent() {
            return yearRent;
        }

        public void setYearRent(int yearRent) {
            this.yearRent = yearRent;
        }
    }
}
