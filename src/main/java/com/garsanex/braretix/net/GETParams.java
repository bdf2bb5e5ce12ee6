/*
 * GET parameters held in a new JSONObject, with the string form produced by NumberParser.encode.
 */
package com.garsanex.braretix.net;

import com.garsanex.braretix.util.NumberParser;

import org.json.JSONObject;

/**
 * 用于并装GET请求参数的类
 *
 */
public class GETParams extends NetParams {

	public GETParams() {
		super(new JSONObject());
	}

	@Override
	public String toString() {
		return NumberParser.encode(toJSON());
	}

}
