/*
 * Carries the answer to a confirm prompt as a boolean next to the result, errorMsg, status and
 * errorCode fields from TTResult. It converts to and from a Parcel and a JSONObject. writeToParcel
 * and the private Parcel constructor must keep the same field order. The JSON constructor and
 * jsonCreator both rely on fromJson, and toJson relies on fillJson.
 */
package com.dianping.titansmodel;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * confirm 返回结构
 */
public class TTConfirm extends TTResult {

    public boolean confirmed;

    public TTConfirm() {
    }

    private TTConfirm(Parcel in) {
        result = in.readString();
        errorMsg = in.readString();
        status = in.readString();
        errorCode = in.readInt();
        // The boolean travels as an int, 1 for true and 0 for false, because writeToParcel writes
        // it that way.
        confirmed = in.readInt() == 1;
    }

    public static final Creator<TTConfirm> CREATOR = new Creator<TTConfirm>() {
        @Override
        public TTConfirm createFromParcel(Parcel in) {
            return new TTConfirm(in);
        }

        @Override
        public TTConfirm[] newArray(int size) {
            return new TTConfirm[size];
        }
    };

    public TTConfirm(JSONObject jsonObject){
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
        if (json != null){
            result = json.optString("result");
            errorMsg = json.optString("errorMsg");
            status = json.optString("status");
            errorCode = json.optInt("errorCode");
            // The flag comes from the "ret" key, not from a key named "confirmed"; when that key
            // is absent, confirmed becomes false.
            confirmed = json.optBoolean("ret");
        }
    }

    @Override
    public void fillJson(JSONObject json){
        try {
            json.put("result", result);
            json.put("errorMsg", errorMsg);
            json.put("status", status);
            json.put("errorCode", errorCode);
            // Written under "ret" so that fromJson reads the same value back.
            json.put("ret", confirmed);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static final JsonUtils.ElementFactory<TTConfirm> jsonCreator = new JsonUtils.ElementFactory<TTConfirm>() {
        @Override
        public TTConfirm fromJson(JSONObject jsonObject){
            return new TTConfirm(jsonObject);
        }

        @Override
        public TTConfirm[] newArray(int size) {
            return new TTConfirm[size];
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
        dest.writeInt(confirmed ? 1 : 0);
    }

}
