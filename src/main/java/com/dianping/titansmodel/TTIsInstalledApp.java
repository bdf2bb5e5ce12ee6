/*
 * Carries a result status plus one installed flag and converts it between JSONObject and Parcel.
 * toJson wraps fillJson, the JSON constructor wraps fromJson, and the Parcel constructor reads
 * what writeToParcel writes in the same order.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTIsInstalledApp extends TTResult {
    public static final Parcelable.Creator<TTIsInstalledApp> CREATOR = new Parcelable.Creator<TTIsInstalledApp>() {
        @Override
        public TTIsInstalledApp createFromParcel(Parcel parcel) {
            return new TTIsInstalledApp(parcel);
        }

        @Override
        public TTIsInstalledApp[] newArray(int i) {
            return new TTIsInstalledApp[i];
        }
    };
    public static final JsonUtils.ElementFactory<TTIsInstalledApp> JSON_CREATOR = new JsonUtils.ElementFactory<TTIsInstalledApp>() {
        @Override
        public TTIsInstalledApp fromJson(JSONObject json) {
            return new TTIsInstalledApp(json);
        }

        @Override
        public TTIsInstalledApp[] newArray(int len) {
            return new TTIsInstalledApp[len];
        }
    };

    public boolean installed;

    public TTIsInstalledApp() {

    }

    /**
     * The flag travels as an int, 1 for true and 0 for false; any other int, such as 2, reads back
     * as false because only 1 is compared.
     */
    private TTIsInstalledApp(Parcel parcel) {
        this.result = parcel.readString();
        this.errorMsg = parcel.readString();
        this.status = parcel.readString();
        this.errorCode = parcel.readInt();
        this.installed = parcel.readInt() == 1;
    }

    public TTIsInstalledApp(JSONObject json) {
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
        // optBoolean gives false when the key is missing, so absent data reads as not installed.
        if (json == null) return;
        this.result = json.optString("result");
        this.errorMsg = json.optString("errorMsg");
        this.status = json.optString("status");
        this.errorCode = json.optInt("errorCode");
        this.installed = json.optBoolean("installed");
    }

    @Override
    public void fillJson(JSONObject json) {
        // Booleans and ints are written as JSON literals; only the three strings can be null, and
        // put drops those keys.
        try {
            json.put("result", this.result);
            json.put("errorMsg", this.errorMsg);
            json.put("status", this.status);
            json.put("errorCode", this.errorCode);
            json.put("installed", this.installed);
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
        // Mirrors the read in the Parcel constructor, which treats only 1 as true.
        parcel.writeInt(this.installed ? 1 : 0);
    }

}
