/*
 * Carries a device fingerprint string next to the result, errorMsg, status and errorCode fields
 * from TTResult. It converts to and from Parcel and JSON. The fingerprint is passed through as a
 * string and is not computed or checked here. writeToParcel and the private Parcel constructor
 * must keep the same order. The JSON constructor and jsonCreator rely on fromJson, and toJson
 * relies on fillJson.
 */
package com.dianping.titansmodel;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取设备指纹 返回结构
 */
public class TTFingerprint extends TTResult {

    public String fingerprint;

    public TTFingerprint() {
    }

    /**
     * The fingerprint is read after the four shared values, as writeToParcel writes it.
     */
    private TTFingerprint(Parcel in) {
        result = in.readString();
        errorMsg = in.readString();
        status = in.readString();
        errorCode = in.readInt();
        fingerprint = in.readString();
    }

    public static final Creator<TTFingerprint> CREATOR = new Creator<TTFingerprint>() {
        @Override
        public TTFingerprint createFromParcel(Parcel in) {
            return new TTFingerprint(in);
        }

        @Override
        public TTFingerprint[] newArray(int size) {
            return new TTFingerprint[size];
        }
    };

    public TTFingerprint(JSONObject jsonObject){
        fromJson(jsonObject);
    }

    @Override
    public JSONObject toJson(){
        JSONObject obj = new JSONObject();
        fillJson(obj);
        return obj;
    }

    @Override
    public void fromJson(JSONObject json){
        // A null argument keeps the previous values; a missing "fingerprint" key becomes "".
        if (json != null){
            result = json.optString("result");
            errorMsg = json.optString("errorMsg");
            status = json.optString("status");
            errorCode = json.optInt("errorCode");
            fingerprint = json.optString("fingerprint");
        }
    }

    @Override
    public void fillJson(JSONObject json){
        // Keys match those in fromJson; a null fingerprint is left out and comes back as "" after
        // parsing.
        try {
            json.put("result", result);
            json.put("errorMsg", errorMsg);
            json.put("status", status);
            json.put("errorCode", errorCode);
            json.put("fingerprint", fingerprint);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static final JsonUtils.ElementFactory<TTFingerprint> jsonCreator = new JsonUtils.ElementFactory<TTFingerprint>() {
        @Override
        public TTFingerprint fromJson(JSONObject jsonObject){
            return new TTFingerprint(jsonObject);
        }

        @Override
        public TTFingerprint[] newArray(int size) {
            return new TTFingerprint[size];
        }
    };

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
        // Written last so the read order in the Parcel constructor matches.
        dest.writeString(fingerprint);
    }

}
