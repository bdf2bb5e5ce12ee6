/*
 * Stores a verification code and a payment flag as strings. It turns them into yes/no checks by
 * exact string comparison, with the constant written first so that a null field never throws.
 */
package com.quavero.mtchx.net.result;

public class UserStatusBean {

	/**
	 * isVerfied : 0; needPay : 0 0 未提交 1 提交未审批 2 已审批 3 未通过 needPay
	 * 0：余额>0 1：余额<0

	 */

	private String isVerfied;
	private String needPay;

	public String getIsVerfied() {
		return isVerfied;
	}

	/**
	 * 0:没有提交认证；3:实名认证未通过。这两个显示重新申请认证
	 */
	public void setIsVerfied(String isVerfied) {
		this.isVerfied = isVerfied;
	}

	public String getNeedPay() {
		return needPay;
	}

	public void setNeedPay(String needPay) {
		this.needPay = needPay;
	}

	/**
	 * Returns true for "0" or "3". Null, "1", "2" and any other text all give false.
	 */
	public boolean isShowNoAuthPrompt() {
		return "0".equals(isVerfied) || "3".equals(isVerfied);
	}

	public boolean isAlreadyAuth() {
		return "2".equals(isVerfied);
	}

	public boolean isVerifying() {
		return "1".equals(isVerfied);
	}

	public boolean isBalanceDue() {
		return "1".equals(needPay);
	}

	/**
	 * For null or any value other than "0" and "1", both this check and isBalanceDue return false.
	 */
	public boolean isNoBalanceDue() {
		return "0".equals(needPay);
	}
}
