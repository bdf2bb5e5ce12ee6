/*
 * Wraps a single text value, cityStamp, set at construction and replaceable afterwards.
 */
package com.quavero.mtchx.net.request;

public class SupportCityRequest {
	private String cityStamp;

	public SupportCityRequest(String cityStamp) {
		this.cityStamp = cityStamp;
	}

	public String getCityStamp() {
		return cityStamp;
	}

	public void setCityStamp(String cityStamp) {
		this.cityStamp = cityStamp;
	}
}
