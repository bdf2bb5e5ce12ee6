/*
 * Carries a result status plus latitude, longitude and a type string, converting between
 * JSONObject and Parcel. The JSON path is fromJson and fillJson, with toJson wrapping the latter.
 * The Parcel path is the private constructor and writeToParcel, which must keep the same field
 * order and types.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTLocation extends TTResult {
    public static final Parcelable.Creator<TTLocation> CREATOR = new Parcelable.Creator<TTLocation>() {
        @Override
        public TTLocation createFromParcel(Parcel source) {
            return new TTLocation(source);
        }

        @Override
        public TTLocation[] newArray(int size) {
            return new TTLocation[size];
        }
    };
    public static final JsonUtils.ElementFactory<TTLocation> JSON_CREATOR = new JsonUtils.ElementFactory<TTLocation>() {
        @Override
        public TTLocation fromJson(JSONObject json) {
            return new TTLocation(json);
        }

        @Override
        public TTLocation[] newArray(int len) {
            return new TTLocation[len];
        }
    };

    public double lat;
    public double lng;
    public String type;

    public TTLocation() {

    }

    /**
     * Doubles are read with readDouble to match writeDouble; reading them as ints or strings would
     * misalign every field after them.
     */
    private TTLocation(Parcel parcel) {
        this.result = parcel.readString();
        this.errorMsg = parcel.readString();
        this.status = parcel.readString();
        this.errorCode = parcel.readInt();
        this.lat = parcel.readDouble();
        this.lng = parcel.readDouble();
        this.type = parcel.readString();
    }

    public TTLocation(JSONObject json) {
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
        if (json == null)
            return;
        this.result = json.optString("result");
        this.errorMsg = json.optString("errorMsg");
        this.status = json.optString("status");
        this.errorCode = json.optInt("errorCode");
        // optDouble gives NaN, not 0, when the key is missing or not a number, so an absent lat
        // becomes NaN.
        this.lat = json.optDouble("lat");
        this.lng = json.optDouble("lng");
        this.type = json.optString("type");
    }

    @Override
    public void fillJson(JSONObject json) {
        // put rejects NaN and infinite doubles with JSONException, so a NaN lat from a missing key
        // stops the fill at that key: lng and type are not written, and the exception is only
        // printed.
        try {
            json.put("result", this.result);
            json.put("errorMsg", this.errorMsg);
            json.put("status", this.status);
            json.put("errorCode", this.errorCode);
            json.put("lat", this.lat);
            json.put("lng", this.lng);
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
        parcel.writeDouble(this.lat);
        parcel.writeDouble(this.lng);
        parcel.writeString(this.type);
    }

}
