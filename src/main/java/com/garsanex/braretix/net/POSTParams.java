/*
 * POST parameters that start with a "ver" entry taken from the app context and are serialized
 * through NumberParser.encode.
 */
package com.garsanex.braretix.net;

import android.content.Context;

import com.garsanex.braretix.util.NumberParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于并装POST请求参数的类
 *
 */
public class POSTParams extends NetParams {

	public POSTParams(Context context) {
		// QueryJson overrides toString, so toJSON().toString() also gives the encoded form and not
		// raw JSON.
		super(new QueryJson());
		try {
			toJSON().put("ver", NumberParser.getVersionName(context));
		} catch (JSONException e) {

		}
	}

	//Json 传值 重写toString()方法
	private static class QueryJson extends JSONObject {

		@Override
		public String toString() {
			return NumberParser.encode(this);
		}
	}

}
