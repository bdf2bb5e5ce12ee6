package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries a bind outcome made up only of the result, errorMsg, status and errorCode fields from
 * TTResult. TTBindQQ and TTBindWeChat extend it with their own fields. JSON keys match the field
 * names, and the Parcel holds the three strings followed by errorCode. jsonCreator and CREATOR
 * build plain TTBind instances, so each subclass declares its own factories.
 */
public class TTBind extends TTResult {

    public TTBind() {
    }

    private TTBind(Parcel in) {
        // Reads back exactly what writeToParcel writes, in the same order. The subclasses repeat
        // this prefix in their own constructors.
        result = in.readString();
        errorMsg = in.readString();
        status = in.readString();
        errorCode = in.readInt();
    }

    public TTBind(JSONObject json) {
        // A null json leaves all fields at their defaults.
        fromJson(json);
    }

    /**
     * This factory always produces TTBind, so TTBindQQ.jsonCreator, which names this same static
     * field, also yields TTBind rather than TTBindQQ.
     */
    public static final JsonUtils.ElementFactory<TTBind> jsonCreator = new JsonUtils.ElementFactory<TTBind>() {

        @Override
        public TTBind fromJson(JSONObject json) {
            return new TTBind(json);
        }

        @Override
        public TTBind[] newArray(int size) {
            return new TTBind[size];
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
            // Missing keys fall back to an empty string or 0.
            result = json.optString("result");
            errorMsg = json.optString("errorMsg");
            status = json.optString("status");
            errorCode = json.optInt("errorCode");
        }
    }

    @Override
    public void fillJson(JSONObject json) {
        try {
            // A null string field is omitted, because put with a null value removes the key.
            json.put("result", result);
            json.put("errorMsg", errorMsg);
            json.put("status", status);
            json.put("errorCode", errorCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(errorMsg);
        dest.writeString(status);
        dest.writeInt(errorCode);
    }

    public static final Parcelable.Creator<TTBind> CREATOR = new Parcelable.Creator<TTBind>() {

        @Override
        public TTBind createFromParcel(Parcel source) {
            return new TTBind(source);
        }

        @Override
        public TTBind[] newArray(int size) {
            return new TTBind[size];
        }

    };

}
