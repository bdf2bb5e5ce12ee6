/*
 * Represents an authorization outcome: the common TTResult fields plus an int state. state is
 * separate from the string status it inherits. JSON conversion uses one key per field with the
 * same name, and Parcel conversion writes and reads the five fields in a single fixed order. The
 * static jsonCreator and CREATOR serve generic code that rebuilds instances from JSON or a Parcel.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTAuthorization extends TTResult {

    public int state;

    public TTAuthorization() {
    }

    private TTAuthorization(Parcel in) {
        // Reads the fields in the same order writeToParcel writes them, with state last as an int.
        result = in.readString();
        errorMsg = in.readString();
        status = in.readString();
        errorCode = in.readInt();
        state = in.readInt();
    }

    public TTAuthorization(JSONObject json) {
        // A null json leaves state and errorCode at 0 and the strings at null.
        fromJson(json);
    }

    public static final JsonUtils.ElementFactory<TTAuthorization> jsonCreator = new JsonUtils.ElementFactory<TTAuthorization>() {

        @Override
        public TTAuthorization fromJson(JSONObject json) {
            return new TTAuthorization(json);
        }

        @Override
        public TTAuthorization[] newArray(int size) {
            return new TTAuthorization[size];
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
            // A missing "state" key reads as 0, the same value as an explicit 0.
            state = json.optInt("state");
        }
    }

    @Override
    public void fillJson(JSONObject json) {
        try {
            // Any of the three string fields that is null is left out of the JSON instead of being
            // written as a value.
            json.put("result", result);
            json.put("errorMsg", errorMsg);
            json.put("status", status);
            json.put("errorCode", errorCode);
            json.put("state", state);
        } catch (JSONException e) {
            // On failure the trace is printed, and json keeps only the keys added before the
            // failing put.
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
        dest.writeInt(state);
    }

    public static final Parcelable.Creator<TTAuthorization> CREATOR = new Parcelable.Creator<TTAuthorization>() {

        @Override
        public TTAuthorization createFromParcel(Parcel source) {
            return new TTAuthorization(source);
        }

        @Override
        public TTAuthorization[] newArray(int size) {
            return new TTAuthorization[size];
        }

    };

}
