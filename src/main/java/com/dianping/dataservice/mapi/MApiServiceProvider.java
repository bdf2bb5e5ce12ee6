/*
 * Supplies a base URL and optional default headers, null unless overridden.
 */
package com.dianping.dataservice.mapi;

import org.apache.http.NameValuePair;

import java.util.List;

public abstract class MApiServiceProvider {

	public abstract String getBaseUrl();
	
	public List<NameValuePair> getDefaultHeaders() {
		return null;
	}
	
}
