/*
 * Version result: the inherited result, errorMsg, status and errorCode fields plus a version
 * string, converted to and from JSON with matching keys and to and from an Android Parcel. The
 * parcel form writes errorCode as an int between the strings, so writeToParcel and the private
 * Parcel constructor must keep one field order.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTVersion extends TTResult {
    public String version;

    public TTVersion() {
    }

    public TTVersion(JSONObject json) {
        fromJson(json);
    }

    public static final Parcelable.Creator<TTVersion> CREATOR = new Creator<TTVersion>() {
        @Override
        public TTVersion createFromParcel(Parcel source) {
            return new TTVersion(source);
        }

        @Override
        public TTVersion[] newArray(int size) {
            return new TTVersion[size];
        }
    };

    /**
     * Factory for JsonUtils.fromJsonArray; a null JSON object gives an instance that keeps its
     * default field values.
     */
    public static final JsonUtils.ElementFactory<TTVersion> jsonCreator
            = new JsonUtils.ElementFactory<TTVersion>() {
        @Override
        public TTVersion fromJson(JSONObject json) {
            return new TTVersion(json);
        }

        @Override
        public TTVersion[] newArray(int size) {
            return new TTVersion[size];
        }
    };

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        fillJson(json);
        return json;
    }

    @Override
    public void fromJson(JSONObject json) {
        if (null == json) {
            return;
        }

        result = json.optString("result");
        errorMsg = json.optString("errorMsg");
        status = json.optString("status");
        // optInt yields 0 when errorCode is absent or not convertible to a number, and version
        // reads as an empty string when absent.
        errorCode = json.optInt("errorCode");
        version = json.optString("version");
    }

    @Override
    public void fillJson(JSONObject json) {
        // Any JSONException ends the puts early and is only printed, leaving json partly filled.
        try {
            json.put("result", result);
            json.put("errorMsg", errorMsg);
            json.put("status", status);
            json.put("errorCode", errorCode);
            json.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(errorMsg);
        dest.writeString(status);
        dest.writeInt(errorCode);
        dest.writeString(version);
    }

    private TTVersion(Parcel in) {
        result = in.readString();
        errorMsg = in.readString();
        status = in.readString();
        errorCode = in.readInt();
        version = in.readString();
    }
}
