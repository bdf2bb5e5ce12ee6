/*
 * Carries a result status plus a network type string and converts it between JSONObject and
 * Parcel, with JSON handled by fromJson and fillJson and parcels by the private constructor and
 * writeToParcel.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTNetworkType extends TTResult {
    public static final Parcelable.Creator<TTNetworkType> CREATOR = new Parcelable.Creator<TTNetworkType>() {
        @Override
        public TTNetworkType createFromParcel(Parcel parcel) {
            return new TTNetworkType(parcel);
        }

        @Override
        public TTNetworkType[] newArray(int i) {
            return new TTNetworkType[i];
        }
    };
    /**
     * Pairs the JSON constructor with a typed array builder, so code holding only the
     * ElementFactory can make TTNetworkType objects and arrays.
     */
    public static final JsonUtils.ElementFactory<TTNetworkType> JSON_CREATOR = new JsonUtils.ElementFactory<TTNetworkType>() {
        @Override
        public TTNetworkType fromJson(JSONObject json) {
            return new TTNetworkType(json);
        }

        @Override
        public TTNetworkType[] newArray(int len) {
            return new TTNetworkType[len];
        }
    };

    public String type;

    public TTNetworkType() {

    }

    /**
     * Reads the four inherited fields, then type, matching writeToParcel; Parcel round trips keep
     * null strings as null.
     */
    private TTNetworkType(Parcel parcel) {
        this.result = parcel.readString();
        this.errorMsg = parcel.readString();
        this.status = parcel.readString();
        this.errorCode = parcel.readInt();
        this.type = parcel.readString();
    }

    public TTNetworkType(JSONObject json) {
        fromJson(json);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        fillJson(json);
        return json;
    }

    @Override
    public void fromJson(JSONObject json) {
        // Null input returns early; otherwise each field is replaced, so a JSON object lacking
        // type yields an empty string and errorCode 0.
        if (json == null)
            return;
        this.result = json.optString("result");
        this.errorMsg = json.optString("errorMsg");
        this.status = json.optString("status");
        this.errorCode = json.optInt("errorCode");
        this.type = json.optString("type");
    }

    @Override
    public void fillJson(JSONObject json) {
        // A null type is dropped by put, so a JSON round trip turns it into an empty string via
        // optString.
        try {
            json.put("result", this.result);
            json.put("errorMsg", this.errorMsg);
            json.put("status", this.status);
            json.put("errorCode", this.errorCode);
            json.put("type", this.type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.result);
        parcel.writeString(this.errorMsg);
        parcel.writeString(this.status);
        parcel.writeInt(this.errorCode);
        parcel.writeString(this.type);
    }

}
