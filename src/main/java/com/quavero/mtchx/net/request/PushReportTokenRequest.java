/*
 * Holds a user id, a device id and a push token, and replaces empty inputs in the constructor.
 */
package com.quavero.mtchx.net.request;

import android.text.TextUtils;

public class PushReportTokenRequest {

	public PushReportTokenRequest(String userId, String deviceId, String pushToken) {
		// A null or empty user id becomes "", so this field is non-null right after construction;
		// the setters below skip the replacement.
		this.userId = TextUtils.isEmpty(userId) ? "" : userId;
		// A null or empty device id is replaced by a fixed fallback string; the push token is
		// stored as given, even when empty.
		this.deviceId = TextUtils.isEmpty(deviceId) ? "mtzc_18123456" : deviceId;
		this.pushToken = pushToken;
	}

	/**
	 * 用户id
	 */
	public String userId;
	/**
	 * 设备id
	 */
	public String deviceId;
	/**
	 * 推送token
	 */
	public String pushToken;

	public String getDeviceId() {
		return deviceId;
	}

	public String getPushToken() {
		return pushToken;
	}

	public String getUserId() {
		return userId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setPushToken(String pushToken) {
		this.pushToken = pushToken;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
