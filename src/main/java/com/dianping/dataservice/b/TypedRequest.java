/*
 * Payload that also carries an integer type code and a header list.
 */
package com.dianping.dataservice.b;

import org.apache.http.NameValuePair;
import com.dianping.dataservice.Payload;

import java.util.List;

public interface TypedRequest extends Payload {
	
	int getType();

	List<NameValuePair> getHeaders();

}
