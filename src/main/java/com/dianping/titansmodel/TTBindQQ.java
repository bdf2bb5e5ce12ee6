package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the bind outcome with the token, openid and expiresIn values from a QQ bind. It repeats
 * every inherited field in its own fromJson, fillJson, Parcel constructor and writeToParcel
 * instead of calling the TTBind versions. In JSON, expiresIn is stored under the key "expires_in"
 * and the other fields use their own names. Its JSON factory is named jsonCreator2, because the
 * inherited jsonCreator name refers to TTBind's factory. The CREATOR declared here makes
 * unparceling produce a TTBindQQ.
 */
public class TTBindQQ extends TTBind {

    public String token;

    public String openid;

    public double expiresIn;

    public TTBindQQ() {
    }

    private TTBindQQ(Parcel in) {
        // The order must match writeToParcel: four inherited fields, then token, the expiresIn
        // double, and openid.
        result = in.readString();
        errorMsg = in.readString();
        status = in.readString();
        errorCode = in.readInt();
        token = in.readString();
        expiresIn = in.readDouble();
        openid = in.readString();
    }

    public TTBindQQ(JSONObject json) {
        // Given null, the fields stay at their defaults, with expiresIn at 0.0.
        fromJson(json);
    }

    public static final JsonUtils.ElementFactory<TTBindQQ> jsonCreator2 = new JsonUtils.ElementFactory<TTBindQQ>() {

        @Override
        public TTBindQQ fromJson(JSONObject json) {
            return new TTBindQQ(json);
        }

        @Override
        public TTBindQQ[] newArray(int size) {
            return new TTBindQQ[size];
        }

    };

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        fillJson(json);
        return json;
    }

    @Override
    public void fromJson(JSONObject json) {
        if (null != json) {
            result = json.optString("result");
            errorMsg = json.optString("errorMsg");
            status = json.optString("status");
            errorCode = json.optInt("errorCode");
            token = json.optString("token");
            // If "expires_in" is missing or not numeric, optDouble returns NaN, not 0.
            expiresIn = json.optDouble("expires_in");
            openid = json.optString("openid");
        }
    }

    @Override
    public void fillJson(JSONObject json) {
        try {
            json.put("result", result);
            json.put("errorMsg", errorMsg);
            json.put("status", status);
            json.put("errorCode", errorCode);
            json.put("token", token);
            // A NaN or infinite expiresIn makes this put throw, so "openid" is then left out of
            // the JSON.
            json.put("expires_in", expiresIn);
            json.put("openid", openid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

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
        dest.writeString(token);
        dest.writeDouble(expiresIn);
        dest.writeString(openid);
    }

    /**
     * This declaration hides TTBind.CREATOR, so a parcel written by this class is read back as a
     * TTBindQQ.
     */
    public static final Parcelable.Creator<TTBindQQ> CREATOR = new Parcelable.Creator<TTBindQQ>() {

        @Override
        public TTBindQQ createFromParcel(Parcel source) {
            return new TTBindQQ(source);
        }

        @Override
        public TTBindQQ[] newArray(int size) {
            return new TTBindQQ[size];
        }

    };

}
