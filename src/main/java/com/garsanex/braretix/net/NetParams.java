/*
 * A builder for request parameters around one JSONObject that a subclass supplies. Each put
 * overload writes into it and returns this, so calls can be chained. toJSON returns that same
 * object.
 */
package com.garsanex.braretix.net;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于并装请求参数的类
 *
 */
public class NetParams {
	private final static String TAG = "NetParams";

	/**
	 * The object is returned by toJSON without copying, so changes made through either path land
	 * here.
	 */
	private final JSONObject mData;

	protected NetParams(JSONObject data) {
		this.mData = data;
	}

	/**
	 * @return 返回已经装载好参数的 JSONObject
	 */
	public JSONObject toJSON() {
		return mData;
	}

	/**
	 * A JSONException is logged and not thrown, so the chain goes on without the key.
	 */
	public NetParams put(String key, String value) {
		try {
			this.mData.put(key, value);
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
		return this;
	}

	public NetParams put(String key, int value) {
		try {
			this.mData.put(key, value);
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
		return this;
	}

	public NetParams put(String key, boolean value) {
		try {
			this.mData.put(key, value);
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
		return this;
	}

	public NetParams put(String key, long value) {
		try {
			this.mData.put(key, value);
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
		return this;
	}

	public NetParams put(String key, double value) {
		// A NaN or infinite value makes JSONObject.put throw, so the key is not stored.
		try {
			this.mData.put(key, value);
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
		return this;
	}

	@Override
	public String toString() {
		return mData.toString();
	}

}
