/*
 * Request contract adding HTTP method, header list and timeout to the string key.
 */
package com.dianping.dataservice.b;

import org.apache.http.NameValuePair;
import com.dianping.dataservice.Keyed;

import java.util.List;

public interface RawRequestSpec extends Keyed {

	public String getMethod();

	public List<NameValuePair> getHeaders();

	public long getTimeout();

}
