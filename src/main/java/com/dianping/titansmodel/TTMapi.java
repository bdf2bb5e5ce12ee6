/*
 * Carries a result status plus a single mapiResult string and converts it between JSONObject and
 * Parcel. toJson builds a new JSONObject through fillJson, and the JSON constructor goes through
 * fromJson. The private Parcel constructor reads the fields in the order writeToParcel writes
 * them.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTMapi extends TTResult {
    public static final Parcelable.Creator<TTMapi> CREATOR = new Parcelable.Creator<TTMapi>() {
        @Override
        public TTMapi createFromParcel(Parcel parcel) {
            return new TTMapi(parcel);
        }

        @Override
        public TTMapi[] newArray(int i) {
            return new TTMapi[i];
        }
    };
    public static final JsonUtils.ElementFactory<TTMapi> JSON_CREATOR = new JsonUtils.ElementFactory<TTMapi>() {
        @Override
        public TTMapi fromJson(JSONObject json) {
            return new TTMapi(json);
        }

        @Override
        public TTMapi[] newArray(int len) {
            return new TTMapi[len];
        }
    };

    public String mapiResult;

    public TTMapi() {

    }

    /**
     * Reads result, errorMsg, status, errorCode, then mapiResult; adding a field means adding it
     * at the same position here and in writeToParcel.
     */
    private TTMapi(Parcel parcel) {
        this.result = parcel.readString();
        this.errorMsg = parcel.readString();
        this.status = parcel.readString();
        this.errorCode = parcel.readInt();
        this.mapiResult = parcel.readString();
    }

    public TTMapi(JSONObject json) {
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
        // A null object is ignored; a missing mapiResult key sets the field to an empty string
        // rather than null.
        if (json == null) return;
        this.result = json.optString("result");
        this.errorMsg = json.optString("errorMsg");
        this.status = json.optString("status");
        this.errorCode = json.optInt("errorCode");
        this.mapiResult = json.optString("mapiResult");
    }

    @Override
    public void fillJson(JSONObject json) {
        // A null mapiResult is left out of the output, since put removes the key for a null value.
        try {
            json.put("result", this.result);
            json.put("errorMsg", this.errorMsg);
            json.put("status", this.status);
            json.put("errorCode", this.errorCode);
            json.put("mapiResult", this.mapiResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 0 tells Android the parcel holds no file descriptors.
     */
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
        parcel.writeString(this.mapiResult);
    }

}
