/*
 * Carries device identifiers (imei, idfa, mac strings) next to the result, errorMsg, status and
 * errorCode fields from TTResult. It converts to and from Parcel and JSON. The private Parcel
 * constructor must read the seven values in the order writeToParcel writes them. The JSON
 * constructor and jsonCreator go through fromJson, and toJson goes through fillJson. The
 * identifiers are held and passed on as plain strings without checks.
 */
package com.dianping.titansmodel;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取设备信息返回model
 */
public class TTDeviceInfo extends TTResult {

    public String imei;
    public String idfa;
    public String mac;

    public TTDeviceInfo() {
    }

    /**
     * Four shared values come first, then imei, idfa and mac; the order must match writeToParcel.
     */
    private TTDeviceInfo(Parcel in) {
        result = in.readString();
        errorMsg = in.readString();
        status = in.readString();
        errorCode = in.readInt();
        imei = in.readString();
        idfa = in.readString();
        mac = in.readString();
    }

    public static final Creator<TTDeviceInfo> CREATOR = new Creator<TTDeviceInfo>() {
        @Override
        public TTDeviceInfo createFromParcel(Parcel in) {
            return new TTDeviceInfo(in);
        }

        @Override
        public TTDeviceInfo[] newArray(int size) {
            return new TTDeviceInfo[size];
        }
    };

    public TTDeviceInfo(JSONObject jsonObject){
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
        // A null argument changes nothing; each absent identifier key becomes "".
        if (json != null){
            result = json.optString("result");
            errorMsg = json.optString("errorMsg");
            status = json.optString("status");
            errorCode = json.optInt("errorCode");
            imei = json.optString("imei");
            idfa = json.optString("idfa");
            mac = json.optString("mac");
        }
    }

    @Override
    public void fillJson(JSONObject json){
        // Because put drops keys whose value is null, a model with imei "a" and mac null
        // serializes with no "mac" key, and fromJson then sets mac to "".
        try {
            json.put("result", result);
            json.put("errorMsg", errorMsg);
            json.put("status", status);
            json.put("errorCode", errorCode);
            json.put("imei", imei);
            json.put("idfa", idfa);
            json.put("mac", mac);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static final JsonUtils.ElementFactory<TTDeviceInfo> jsonCreator = new JsonUtils.ElementFactory<TTDeviceInfo>() {
        @Override
        public TTDeviceInfo fromJson(JSONObject jsonObject){
            return new TTDeviceInfo(jsonObject);
        }

        @Override
        public TTDeviceInfo[] newArray(int size) {
            return new TTDeviceInfo[size];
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
        // The identifiers go last, after errorCode, matching the constructor's reads.
        dest.writeString(imei);
        dest.writeString(idfa);
        dest.writeString(mac);
    }

}
