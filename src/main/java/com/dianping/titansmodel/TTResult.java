/*
 * Base result model extended by the other TT* result classes, holding result, errorMsg, status and
 * errorCode. toJson builds a fresh JSONObject and hands it to fillJson, which subclasses override
 * to add their own keys. The Parcel format is three strings and then an int, and every subclass
 * shown writes these same four values first.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTResult implements Parcelable, JsonModel {

    public static final Parcelable.Creator<TTResult> CREATOR = new Parcelable.Creator<TTResult>() {
        public TTResult createFromParcel(Parcel source) {
            return new TTResult(source);
        }

        public TTResult[] newArray(int size) {
            return new TTResult[size];
        }
    };

    public static final JsonUtils.ElementFactory<TTResult> JSON_CREATOR = new JsonUtils.ElementFactory<TTResult>() {

        @Override
        public TTResult fromJson(JSONObject json) {
            return new TTResult(json);
        }

        @Override
        public TTResult[] newArray(int size) {
            return new TTResult[size];
        }
    };

    public String result;
    public String errorMsg;
    public String status;
    public int errorCode;

    public TTResult() {
        super();
    }

    /**
     * Because this constructor is private, subclasses cannot reuse it and instead repeat these
     * four reads in their own Parcel constructors.
     */
    private TTResult(Parcel source) {
        super();
        result = source.readString();
        errorMsg = source.readString();
        status = source.readString();
        errorCode = source.readInt();
    }

    /**
     * fromJson is overridable, so a subclass calling super(json) would run its own fromJson from
     * here; the subclasses shown call super() instead.
     */
    public TTResult(JSONObject json) {
        super();
        fromJson(json);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        fillJson(json);
        return json;
    }

    /**
     * A null json leaves the defaults: null strings and errorCode 0.
     */
    public void fromJson(JSONObject json) {
        if (json != null) {
            result = json.optString("result");
            errorMsg = json.optString("errorMsg");
            status = json.optString("status");
            errorCode = json.optInt("errorCode");
        }
    }

    /**
     * Writes into the caller's object, so keys can be added to one that already has others; a
     * JSONException is printed and swallowed.
     */
    public void fillJson(JSONObject json) {
        try {
            json.put("result", result);
            json.put("errorMsg", errorMsg);
            json.put("status", status);
            json.put("errorCode", errorCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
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
    }

}
