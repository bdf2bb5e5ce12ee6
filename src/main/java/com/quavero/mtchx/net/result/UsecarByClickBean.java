/*
 * Holds one reply made of a status pair (retcode and errcode), a message text and a list of
 * vehicle entries, each entry a nested DataBean. Each entry carries a vehicle's identity, branch,
 * location, a set of rent prices and some display fields. Every member is a plain field with a
 * getter and setter and no checks, so nothing is derived here and callers read back exactly what
 * was stored. Fields that were never set keep Java defaults: 0 or 0.0 for numbers, and null for
 * the strings, the list and companyTypeId.
 */
package com.quavero.mtchx.net.result;

import java.util.List;

public class UsecarByClickBean {


	/**
	 * retcode : 0；
	 * errcode : 0；
	 * message : xxx；
	 * data : [DataBean]
	 */

	private int retcode;
	/**
	 * Both codes are ints with no validation, so a code that was never set reads as 0, the same as
	 * an explicit 0, and callers cannot tell the two apart from this object.
	 */
	private int errcode;
	private String message;
	/**
	 * getData returns the stored list itself rather than a copy, and null when none was set, so a
	 * caller must check for null before iterating, and edits to the returned list change this
	 * bean.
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
	 * Static nested class, so an entry can be created and filled on its own without an enclosing
	 * UsecarByClickBean instance.
	 */
	public static class DataBean {
		/**
		 * vehId : 0； vehNo : xxx； companyId : 0；（分公司Id）

		 */

		private String address;
		/**
		 * minuteMoney is the only double among the prices, so it can hold a fraction such as 0.5.
		 * The hour-to-year rents below are whole ints, and the mileage prices are strings.
		 */
		private double minuteMoney;
		private int pickupBranchId;
		private int returnBranchId;

		private int publishVehId;
		private int vehId;
		private String vehNo;
		private int companyId;
		private String companyName;
		private String vehBrandName;
		private String vehSeriesName;
		private String vehTypeName;
		private String vehType;

		private String gearBoxName;

		/**
		 * Each rent tier is its own int with no link to the others. Nothing here derives one tier
		 * from another, so twoHourRent is not computed as 2 × hourRent, and a tier that was never
		 * set reads as 0.
		 */
		private int hourRent;
		private int dayRent;
		private int monthRent;
		private int quarRent;
		private int halfYearRent;
		private int yearRent;
		private int halfHourRent;
		private int sixHourRent;
		private int twoHourRent;
		private int threeHourRent;
		private int fourHourRent;
		private int fiveHourRent;

		/**
		 * templateType is only stored and returned. No value range or meaning is checked in this
		 * class.
		 */
		private int templateType;

		private String picUrl;
		/**
		 * Declared as Object, unlike the int companyTypeId in VehDetail, so its runtime type is
		 * whatever the setter received. A caller must check or convert it before using it as a
		 * number.
		 */
		private Object companyTypeId;
		private String electric;
		/**
		 * The coordinates, like electric, distance and the mileage prices, are kept as text. A
		 * caller doing math must parse them: Double.parseDouble(latitude) throws
		 * NullPointerException when the field is null and NumberFormatException on text such as
		 * "abc".
		 */
		private String latitude;
		private String longitude;
		private String hourMileageMoney;
		private String dayMileageMoney;
		private String distance;
		private String userRemark;
		/**
		 * seatNum is also a string rather than an int, so "5" and "05" are different values unless
		 * a caller parses them.
		 */
		private String seatNum;

		public int getPickupBranchId() {
			return pickupBranchId;
		}

		public void setPickupBranchId(int pickupBranchId) {
			this.pickupBranchId = pickupBranchId;
		}

		public int getReturnBranchId() {
			return returnBranchId;
		}

		public void setReturnBranchId(int returnBranchId) {
			this.returnBranchId = returnBranchId;
		}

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

		public int getCompanyId() {
			return companyId;
		}

		public void setCompanyId(int companyId) {
			this.companyId = companyId;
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

		public int getHalfHourRent() {
			return halfHourRent;
		}

		public void setHalfHourRent(int halfHourRent) {
			this.halfHourRent = halfHourRent;
		}

		public int getSixHourRent() {
			return sixHourRent;
		}

		public void setSixHourRent(int sixHourRent) {
			this.sixHourRent = sixHourRent;
		}

		public int getTwoHourRent() {
			return twoHourRent;
		}

		public void setTwoHourRent(int twoHourRent) {
			this.twoHourRent = twoHourRent;
		}

		public int getThreeHourRent() {
			return threeHourRent;
		}

		public void setThreeHourRent(int threeHourRent) {
			this.threeHourRent = threeHourRent;
		}

		public int getFourHourRent() {
			return fourHourRent;
		}

		public void setFourHourRent(int fourHourRent) {
			this.fourHourRent = fourHourRent;
		}

		public int getFiveHourRent() {
			return fiveHourRent;
		}

		public void setFiveHourRent(int fiveHourRent) {
			this.fiveHourRent = fiveHourRent;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}

		public Object getCompanyTypeId() {
			return companyTypeId;
		}

		public void setCompanyTypeId(Object companyTypeId) {
			this.companyTypeId = companyTypeId;
		}

		public String getElectric() {
			return electric;
		}

		public void setElectric(String electric) {
			this.electric = electric;
		}

		public String getLatitude() {
			return latitude;
		}

		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}

		public String getLongitude() {
			return longitude;
		}

		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}

		public String getHourMileageMoney() {
			return hourMileageMoney;
		}

		public void setHourMileageMoney(String hourMileageMoney) {
			this.hourMileageMoney = hourMileageMoney;
		}

		public String getDayMileageMoney() {
			return dayMileageMoney;
		}

		public void setDayMileageMoney(String dayMileageMoney) {
			this.dayMileageMoney = dayMileageMoney;
		}

		public String getDistance() {
			return distance;
		}

		public void setDistance(String distance) {
			this.distance = distance;
		}

		public double getMinuteMoney() {
			return minuteMoney;
		}

		public void setMinuteMoney(double minuteMoney) {
			this.minuteMoney = minuteMoney;
		}

		public int getTemplateType() {
			return templateType;
		}

		public void setTemplateType(int templateType) {
			this.templateType = templateType;
		}

		public String getUserRemark() {
			return userRemark;
		}

		public void setUserRemark(String userRemark) {
			this.userRemark = userRemark;
		}

		public String getSeatNum() {
			return seatNum;
		}

		public void setSeatNum(String seatNum) {
			this.seatNum = seatNum;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}
	}
}
