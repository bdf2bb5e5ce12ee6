/*
 * Carries the outcome of an action sheet: the shared result, errorMsg, status and errorCode fields
 * inherited from TTResult, plus an int selectedIndex. fromJson and fillJson map each field to a
 * JSON key of the same name. writeToParcel and the private Parcel constructor copy the fields in
 * one fixed order. The static jsonCreator and CREATOR let generic code build single instances and
 * arrays from JSON or from a Parcel.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTActionSheet extends TTResult {

    public int selectedIndex;

    public TTActionSheet() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: three strings, errorCode,
     * then selectedIndex. If one order changes, the other must change with it.
     */
    private TTActionSheet(Parcel in) {
        result = in.readString();
        errorMsg = in.readString();
        status = in.readString();
        errorCode = in.readInt();
        selectedIndex = in.readInt();
    }

    public TTActionSheet(JSONObject json) {
        // A null json leaves every field at its default value.
        fromJson(json);
    }

    public static final JsonUtils.ElementFactory<TTActionSheet> jsonCreator = new JsonUtils.ElementFactory<TTActionSheet>() {

        @Override
        public TTActionSheet fromJson(JSONObject json) {
            return new TTActionSheet(json);
        }

        @Override
        public TTActionSheet[] newArray(int size) {
            return new TTActionSheet[size];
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
            // For missing keys, optString gives an empty string and optInt gives 0, so the strings
            // read here are not null.
            result = json.optString("result");
            errorMsg = json.optString("errorMsg");
            status = json.optString("status");
            errorCode = json.optInt("errorCode");
            selectedIndex = json.optInt("selectedIndex");
        }
    }

    @Override
    public void fillJson(JSONObject json) {
        try {
            // Putting a null string removes the key rather than storing it, so an object built
            // with the no-arg constructor produces JSON without result, errorMsg or status.
            json.put("result", result);
            json.put("errorMsg", errorMsg);
            json.put("status", status);
            json.put("errorCode", errorCode);
            json.put("selectedIndex", selectedIndex);
        } catch (JSONException e) {
            // If a put throws, the stack trace is printed and the keys already put stay in json.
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
        dest.writeInt(selectedIndex);
    }

    public static final Parcelable.Creator<TTActionSheet> CREATOR = new Parcelable.Creator<TTActionSheet>() {

        @Override
        public TTActionSheet createFromParcel(Parcel source) {
            return new TTActionSheet(source);
        }

        @Override
        public TTActionSheet[] newArray(int size) {
            return new TTActionSheet[size];
        }

    };

}
