/*
 * Carries a result status plus an order string and an int type, and converts it between JSONObject
 * and Parcel. fillJson and fromJson share the key names, and toJson wraps fillJson in a new
 * object. The private Parcel constructor mirrors writeToParcel in order and type.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTPay extends TTResult {
    public static final Parcelable.Creator<TTPay> CREATOR = new Parcelable.Creator<TTPay>() {
        @Override
        public TTPay createFromParcel(Parcel parcel) {
            return new TTPay(parcel);
        }

        @Override
        public TTPay[] newArray(int i) {
            return new TTPay[i];
        }
    };
    /**
     * Lets JSON-to-object code build TTPay instances and typed arrays without naming the
     * constructor.
     */
    public static final JsonUtils.ElementFactory<TTPay> JSON_CREATOR = new JsonUtils.ElementFactory<TTPay>() {
        @Override
        public TTPay fromJson(JSONObject json) {
            return new TTPay(json);
        }

        @Override
        public TTPay[] newArray(int len) {
            return new TTPay[len];
        }
    };

    public String order;
    public int type;

    public TTPay() {

    }

    /**
     * Order matches writeToParcel: three strings, errorCode, order, then type as an int.
     */
    private TTPay(Parcel parcel) {
        this.result = parcel.readString();
        this.errorMsg = parcel.readString();
        this.status = parcel.readString();
        this.errorCode = parcel.readInt();
        this.order = parcel.readString();
        this.type = parcel.readInt();
    }

    public TTPay(JSONObject json) {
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
        // Missing keys are not skipped: order becomes an empty string and type becomes 0,
        // overwriting earlier values when fromJson is called on an existing object.
        if (json == null) return;
        this.result = json.optString("result");
        this.errorMsg = json.optString("errorMsg");
        this.status = json.optString("status");
        this.errorCode = json.optInt("errorCode");
        this.order = json.optString("order");
        this.type = json.optInt("type");
    }

    @Override
    public void fillJson(JSONObject json) {
        // Only a null order or a null inherited string can be dropped by put; errorCode and type
        // are always written as numbers.
        try {
            json.put("result", this.result);
            json.put("errorMsg", this.errorMsg);
            json.put("status", this.status);
            json.put("errorCode", this.errorCode);
            json.put("order", this.order);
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
        parcel.writeString(this.order);
        parcel.writeInt(this.type);
    }

}
