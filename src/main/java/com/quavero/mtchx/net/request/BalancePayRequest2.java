/*
 * Holds nine values for a balance payment request. All of them are set at once by the constructor
 * and can be read or replaced one by one afterwards. Amounts and ids are kept as text and are
 * never checked or converted here.
 */
package com.quavero.mtchx.net.request;

/**
 * 类描述：余额支付的请求
 *
 */

public class BalancePayRequest2 {

	private String userId;
	private String token;
	private String castType;// 消费品目
	private String orderNo;
	private String violationId;// 违章id
	private String amount;// 支付金额
	private String eventId;
	/**
	 * The one int among the fields, so it always holds a number, and every caller of the
	 * constructor must supply one.
	 */
	private int trackId;
	private String couponCode;

	/**
	 * Arguments are stored in the order given with no null or empty checks, so a null argument
	 * stays null; several neighbours are all Strings, so swapping two of them still compiles.
	 */
	public BalancePayRequest2(String userId, String token, String castType, String orderNo, String violationId, String amount, String eventId, int trackId, String couponCode) {
		this.userId = userId;
		this.token = token;
		this.castType = castType;
		this.orderNo = orderNo;
		this.violationId = violationId;
		this.amount = amount;
		this.eventId = eventId;
		this.trackId = trackId;
		this.couponCode = couponCode;
	}

	public String getAmount() {
		return amount;
	}

	public String getCastType() {
		return castType;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public String getEventId() {
		return eventId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getToken() {
		return token;
	}

	public int getTrackId() {
		return trackId;
	}

	public String getUserId() {
		return userId;
	}

	public String getViolationId() {
		return violationId;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setCastType(String castType) {
		this.castType = castType;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setTrackId(int trackId) {
		this.trackId = trackId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setViolationId(String violationId) {
		this.violationId = violationId;
	}

	@Override
	public String toString() {
		// Lists seven of the nine fields, including token; trackId and couponCode are not printed.
		return "BalancePayRequest2{" +
				"userId='" + userId + '\'' +
				", token='" + token + '\'' +
				", castType='" + castType + '\'' +
				", orderNo='" + orderNo + '\'' +
				", violationId='" + violationId + '\'' +
				", amount='" + amount + '\'' +
				", eventId='" + eventId + '\'' +
				'}';
	}
}
