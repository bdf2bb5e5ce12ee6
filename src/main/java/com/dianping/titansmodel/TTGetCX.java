/*
 * Carries a result status plus a fingerprint string, converting between JSONObject and Parcel.
 * toJson wraps fillJson in a new JSONObject, the JSON constructor delegates to fromJson, and the
 * Parcel constructor must read exactly what writeToParcel writes, in the same order.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTGetCX extends TTResult{
    public static final Parcelable.Creator<TTGetCX> CREATOR = new Parcelable.Creator<TTGetCX>() {
        @Override
        public TTGetCX createFromParcel(Parcel parcel) {
            return new TTGetCX(parcel);
        }

        @Override
        public TTGetCX[] newArray(int i) {
            return new TTGetCX[i];
        }
    };
    public static final JsonUtils.ElementFactory<TTGetCX> JSON_CREATOR = new JsonUtils.ElementFactory<TTGetCX>() {
        @Override
        public TTGetCX fromJson(JSONObject json) {
            return new TTGetCX(json);
        }

        @Override
        public TTGetCX[] newArray(int len) {
            return new TTGetCX[len];
        }
    };

    public String fingerprint;

    public TTGetCX() {

    }

    /**
     * Order must match writeToParcel: result, errorMsg, status, errorCode, fingerprint; a Parcel
     * carries no field names, so a mismatch puts values in the wrong fields.
     */
    private TTGetCX(Parcel parcel) {
        this.result = parcel.readString();
        this.errorMsg = parcel.readString();
        this.status = parcel.readString();
        this.errorCode = parcel.readInt();
        this.fingerprint = parcel.readString();
    }

    public TTGetCX(JSONObject json) {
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
        // Null input is ignored; a missing key still overwrites its field, since optString gives
        // an empty string and optInt gives 0.
        if (json == null)
            return;
        this.result = json.optString("result");
        this.errorMsg = json.optString("errorMsg");
        this.status = json.optString("status");
        this.errorCode = json.optInt("errorCode");
        this.fingerprint = json.optString("fingerprint");
    }

    @Override
    public void fillJson(JSONObject json) {
        // put throws JSONException only for a null key or a non-finite number, and none can occur
        // with these constant keys, strings and an int, so the catch just prints.
        try {
            json.put("result", this.result);
            json.put("errorMsg", this.errorMsg);
            json.put("status", this.status);
            json.put("errorCode", this.errorCode);
            json.put("fingerprint", this.fingerprint);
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
        parcel.writeString(this.fingerprint);
    }
}
