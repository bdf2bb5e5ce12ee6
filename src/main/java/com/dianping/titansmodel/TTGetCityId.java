/*
 * Carries a result status together with two id and name string pairs, cityId/cityName and
 * locCityId/locCityName, and converts it between JSONObject and Parcel. fromJson and fillJson hold
 * the JSON key names, and toJson wraps fillJson in a fresh object. The private Parcel constructor
 * mirrors writeToParcel field for field.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTGetCityId extends TTResult {

    public static final Parcelable.Creator<TTGetCityId> CREATOR = new Parcelable.Creator<TTGetCityId>() {
        @Override
        public TTGetCityId createFromParcel(Parcel parcel) {
            return new TTGetCityId(parcel);
        }

        @Override
        public TTGetCityId[] newArray(int i) {
            return new TTGetCityId[i];
        }
    };
    public static final JsonUtils.ElementFactory<TTGetCityId> JSON_CREATOR = new JsonUtils.ElementFactory<TTGetCityId>() {
        @Override
        public TTGetCityId fromJson(JSONObject json) {
            return new TTGetCityId(json);
        }

        @Override
        public TTGetCityId[] newArray(int len) {
            return new TTGetCityId[len];
        }
    };

    public String cityId;
    public String cityName;
    public String locCityId;
    public String locCityName;

    public TTGetCityId() {

    }

    /**
     * Reads the four inherited fields and then the four city strings in writeToParcel's order;
     * readString returns null where null was written, so nulls survive a Parcel round trip
     * unchanged.
     */
    private TTGetCityId(Parcel parcel) {
        this.result = parcel.readString();
        this.errorMsg = parcel.readString();
        this.status = parcel.readString();
        this.errorCode = parcel.readInt();
        this.cityId = parcel.readString();
        this.cityName = parcel.readString();
        this.locCityId = parcel.readString();
        this.locCityName = parcel.readString();
    }

    public TTGetCityId(JSONObject json) {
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
        // Returns before touching fields on null input; otherwise every field is overwritten, with
        // a missing string key becoming an empty string and a missing errorCode becoming 0.
        if (json == null)
            return;
        this.result = json.optString("result");
        this.errorMsg = json.optString("errorMsg");
        this.status = json.optString("status");
        this.errorCode = json.optInt("errorCode");
        this.cityId = json.optString("cityId");
        this.cityName = json.optString("cityName");
        this.locCityId = json.optString("locCityId");
        this.locCityName = json.optString("locCityName");
    }

    @Override
    public void fillJson(JSONObject json) {
        // Writes into the given object, replacing any keys of the same name, so a caller can add
        // these fields to an existing JSONObject; null strings are omitted because put removes the
        // key for null.
        try {
            json.put("result", this.result);
            json.put("errorMsg", this.errorMsg);
            json.put("status", this.status);
            json.put("errorCode", this.errorCode);
            json.put("cityId", this.cityId);
            json.put("cityName", this.cityName);
            json.put("locCityId", this.locCityId);
            json.put("locCityName", this.locCityName);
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
        parcel.writeString(this.cityId);
        parcel.writeString(this.cityName);
        parcel.writeString(this.locCityId);
        parcel.writeString(this.locCityName);
    }
}
