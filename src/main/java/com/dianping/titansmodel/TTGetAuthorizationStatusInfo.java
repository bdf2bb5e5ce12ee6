/*
 * Carries a result status plus an array of authorization statuses, and converts it both ways
 * between a JSONObject and an Android Parcel. The JSON path runs through fromJson and fillJson,
 * and toJson wraps fillJson in a new object. The Parcel path runs through the private constructor
 * and writeToParcel, which must read and write the same fields in the same order. Nested statuses
 * go through JsonUtils with TTGetAuthorizationStatus.jsonCreator for JSON, and through a
 * Parcelable array for parcels.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTGetAuthorizationStatusInfo extends TTResult {

    /**
     * Android finds this field by the name CREATOR when it rebuilds the object from a Parcel; it
     * only forwards to the private Parcel constructor.
     */
    public static final Parcelable.Creator<TTGetAuthorizationStatusInfo> CREATOR = new Parcelable.Creator<TTGetAuthorizationStatusInfo>() {
        @Override
        public TTGetAuthorizationStatusInfo createFromParcel(Parcel parcel) {
            return new TTGetAuthorizationStatusInfo(parcel);
        }

        @Override
        public TTGetAuthorizationStatusInfo[] newArray(int i) {
            return new TTGetAuthorizationStatusInfo[i];
        }
    };
    public static final JsonUtils.ElementFactory<TTGetAuthorizationStatusInfo> JSON_CREATOR = new JsonUtils.ElementFactory<TTGetAuthorizationStatusInfo>() {
        @Override
        public TTGetAuthorizationStatusInfo fromJson(JSONObject json) {
            return new TTGetAuthorizationStatusInfo(json);
        }

        @Override
        public TTGetAuthorizationStatusInfo[] newArray(int len) {
            return new TTGetAuthorizationStatusInfo[len];
        }
    };

    public TTGetAuthorizationStatus[] statusInfos;

    public TTGetAuthorizationStatusInfo() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: three strings, the int code,
     * then the array; swapping any two would put values in the wrong fields.
     */
    private TTGetAuthorizationStatusInfo(Parcel parcel) {
        this.result = parcel.readString();
        this.errorMsg = parcel.readString();
        this.status = parcel.readString();
        this.errorCode = parcel.readInt();
        // readParcelableArray returns a plain Parcelable[], so copy into a typed array
        Parcelable[] parcelables = parcel.readParcelableArray(new ParcelClassLoader(TTGetAuthorizationStatus.class));
        // A null array written by writeToParcel reads back as null, so statusInfos stays null here
        // rather than becoming an empty array.
        if (parcelables != null) {
            this.statusInfos = new TTGetAuthorizationStatus[parcelables.length];
            System.arraycopy(parcelables, 0, this.statusInfos, 0, parcelables.length);
        }
    }

    public TTGetAuthorizationStatusInfo(JSONObject json) {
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
        // A null input leaves every field untouched, so the JSON constructor then yields null
        // strings and a zero code.
        if (json == null)
            return;
        this.result = json.optString("result");
        this.errorMsg = json.optString("errorMsg");
        this.status = json.optString("status");
        this.errorCode = json.optInt("errorCode");
        this.statusInfos = JsonUtils.fromJsonArray(json.optJSONArray("statusInfos"), TTGetAuthorizationStatus.jsonCreator);
    }

    @Override
    public void fillJson(JSONObject json) {
        // Android's JSONObject.put removes the key when given a null value, so a null string such
        // as errorMsg is left out rather than written as JSON null; reading it back with optString
        // then gives an empty string.
        try {
            json.put("result", this.result);
            json.put("errorMsg", this.errorMsg);
            json.put("status", this.status);
            json.put("errorCode", this.errorCode);
            json.put("statusInfos", JsonUtils.toJsonArray(this.statusInfos));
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
        parcel.writeParcelableArray(statusInfos,i);
    }
}
