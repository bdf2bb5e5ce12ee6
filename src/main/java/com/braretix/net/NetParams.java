/*
 * Builder for request parameters backed by a single JSONObject; each put overload stores a value
 * and returns this so calls can chain, and subclasses choose how toString renders the data.
 */
package com.braretix.net;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class NetParams {
    private static final String TAG = "NetParams";

    private final JSONObject mData;
    /**
     * Protected so that only subclasses, such as GETParams, supply the backing object.
     */
    protected NetParams(JSONObject data) {
        mData = data;
    }

    public NetParams put(String name, double value) {
        try {
            mData.put(name, value);
        } catch (JSONException e) {
            // A rejected value, such as a NaN or infinite double, is only logged; the chain
            // continues without that entry.
            Log.e(TAG, e.toString());
        }
        return this;
    }

    public NetParams put(String name, int value) {
        try {
            mData.put(name, value);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
        return this;
    }

    public NetParams put(String name, long value) {
        try {
            mData.put(name, value);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
        return this;
    }

    public NetParams put(String name, String value) {
        try {
            mData.put(name, value);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
        return this;
    }

    public NetParams put(String name, boolean value) {
        try {
            mData.put(name, value);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
        return this;
    }

    public JSONObject toJSON() {
        // Returns the live object, so changes made through it show up in later put and toString
        // calls.
        return mData;
    }

    @Override
    public String toString() {
        return mData.toString();
    }
}
