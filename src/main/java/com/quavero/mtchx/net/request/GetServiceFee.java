/*
 * Holds nine text values for a service fee query: credentials, a type, company and shop ids, a
 * coordinate pair and two mileage price standards. All of them are filled by one constructor and
 * each has its own getter and setter. Nothing here computes a fee; the object only carries the
 * inputs.
 */
package com.quavero.mtchx.net.request;

public class GetServiceFee {

	private String userId;
	private String token;
	private String homeType;
	private String companyId;
	private String shopId;
	/**
	 * The constructor takes lat before lng, and both are Strings, so passing them the other way
	 * round compiles and silently swaps the coordinates.
	 */
	private String lat;// 纬度
	private String lng;// 经度
	/**
	 * The two price standards share one type and sit side by side in the constructor, scsm first
	 * and then smqc, so the caller's argument order decides which price lands in which field.
	 */
	private String scsmMileagePrice;//	送车上门里程计费标准
	private String smqcMileagePrice;//	上门取车里程计费标准

	/**
	 * Stores each argument as given, without null or empty checks or any conversion of prices or
	 * coordinates.
	 */
	public GetServiceFee(String userId, String token, String homeType, String companyId, String shopId, String lat, String lng, String scsmMileagePrice, String smqcMileagePrice) {
		this.userId = userId;
		this.token = token;
		this.homeType = homeType;
		this.companyId = companyId;
		this.shopId = shopId;
		this.lat = lat;
		this.lng = lng;
		this.scsmMileagePrice = scsmMileagePrice;
		this.smqcMileagePrice = smqcMileagePrice;
	}

	public String getCompanyId() {
		return companyId;
	}

	public String getHomeType() {
		return homeType;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getScsmMileagePrice() {
		return scsmMileagePrice;
	}

	public String getShopId() {
		return shopId;
	}

	public String getSmqcMileagePrice() {
		return smqcMileagePrice;
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public void setHomeType(String homeType) {
		this.homeType = homeType;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setScsmMileagePrice(String scsmMileagePrice) {
		this.scsmMileagePrice = scsmMileagePrice;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void setSmqcMileagePrice(String smqcMileagePrice) {
		this.smqcMileagePrice = smqcMileagePrice;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		// Prints all nine fields in declaration order, token included.
		return "GetServiceFee{" +
				"userId='" + userId + '\'' +
				", token='" + token + '\'' +
				", homeType='" + homeType + '\'' +
				", companyId='" + companyId + '\'' +
				", shopId='" + shopId + '\'' +
				", lat='" + lat + '\'' +
				", lng='" + lng + '\'' +
				", scsmMileagePrice='" + scsmMileagePrice + '\'' +
				", smqcMileagePrice='" + smqcMileagePrice + '\'' +
				'}';
	}
}
