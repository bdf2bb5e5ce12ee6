/*
 * User identity result: the inherited result, errorMsg, status and errorCode fields plus token,
 * unionId and userId, mapped to JSON under the same key names and written to an Android Parcel.
 * fromJson and fillJson use the same seven keys, and writeToParcel and the private Parcel
 * constructor must list the fields in the same order.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTUserInfo extends TTResult {
    public String token;
    public String unionId;
    public String userId;

    public TTUserInfo() {
    }

    public TTUserInfo(JSONObject json) {
        fromJson(json);
    }

    /**
     * Android rebuilds parcelled instances through this field, which calls the private Parcel
     * constructor.
     */
    public static final Parcelable.Creator<TTUserInfo> CREATOR = new Creator<TTUserInfo>() {
        @Override
        public TTUserInfo createFromParcel(Parcel source) {
            return new TTUserInfo(source);
        }

        @Override
        public TTUserInfo[] newArray(int size) {
            return new TTUserInfo[size];
        }
    };

    /**
     * Lets JsonUtils.fromJsonArray build TTUserInfo arrays; a non-object array entry arrives as
     * null and yields an instance whose fields fromJson leaves untouched.
     */
    public static final JsonUtils.ElementFactory<TTUserInfo> jsonCreator
            = new JsonUtils.ElementFactory<TTUserInfo>() {
        @Override
        public TTUserInfo fromJson(JSONObject json) {
            return new TTUserInfo(json);
        }

        @Override
        public TTUserInfo[] newArray(int size) {
            return new TTUserInfo[size];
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

        // Missing keys read as empty strings and errorCode as 0, so the parsed string fields are
        // never null.
        result = json.optString("result");
        errorMsg = json.optString("errorMsg");
        status = json.optString("status");
        errorCode = json.optInt("errorCode");
        token = json.optString("token");
        unionId = json.optString("unionId");
        userId = json.optString("userId");
    }

    @Override
    public void fillJson(JSONObject json) {
        // A null string field makes put drop its key, so the output can omit it, and a later
        // fromJson reads it back as an empty string.
        try {
            json.put("result", result);
            json.put("errorMsg", errorMsg);
            json.put("status", status);
            json.put("errorCode", errorCode);
            json.put("token", token);
            json.put("unionId", unionId);
            json.put("userId", userId);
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
        dest.writeString(token);
        dest.writeString(unionId);
        dest.writeString(userId);
    }

    private TTUserInfo(Parcel in) {
        result = in.readString();
        errorMsg = in.readString();
        status = in.readString();
        errorCode = in.readInt();
        token = in.readString();
        unionId = in.readString();
        userId = in.readString();
    }
}
