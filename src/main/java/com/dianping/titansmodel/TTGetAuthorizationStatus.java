/*
 * Holds an authorization status (an int) and a type string, and implements Parcelable and
 * JsonModel directly rather than extending TTResult. Here status is an int, while the
 * TTResult-based models in this package keep a String status. parseJson and writeJson are the JSON
 * paths behind the JSON constructor, jsonCreator and toJson. The Parcel side reads the int before
 * the string, mirroring writeToParcel.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTGetAuthorizationStatus implements Parcelable,JsonModel {
    public int status;
    public String type;

    public TTGetAuthorizationStatus() {
    }

    /**
     * The int is read before the string; swapping either side alone would misread the Parcel.
     */
    private TTGetAuthorizationStatus(Parcel in) {
        status = in.readInt();
        type = in.readString();
    }

    public static final Creator<TTGetAuthorizationStatus> CREATOR = new Creator<TTGetAuthorizationStatus>() {
        @Override
        public TTGetAuthorizationStatus createFromParcel(Parcel in) {
            return new TTGetAuthorizationStatus(in);
        }

        @Override
        public TTGetAuthorizationStatus[] newArray(int size) {
            return new TTGetAuthorizationStatus[size];
        }
    };

    public TTGetAuthorizationStatus(JSONObject jsonObject) {
        parseJson(jsonObject);
    }

    @Override
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        writeJson(obj);
        return obj;
    }

    public void parseJson(JSONObject json) {
        if (json != null) {
            // optInt returns 0 for a missing or non-numeric "status", so an absent status cannot
            // be told apart from a status of 0.
            status = json.optInt("status");
            type = json.optString("type");
        }
    }

    public void writeJson(JSONObject json) {
        try {
            // status is always written because it is a primitive, but a null type leaves the
            // "type" key out, which parseJson then reads as "".
            json.put("status", status);
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static final JsonUtils.ElementFactory<TTGetAuthorizationStatus> jsonCreator = new JsonUtils.ElementFactory<TTGetAuthorizationStatus>() {
        @Override
        public TTGetAuthorizationStatus fromJson(JSONObject jsonObject) {
            return new TTGetAuthorizationStatus(jsonObject);
        }

        @Override
        public TTGetAuthorizationStatus[] newArray(int size) {
            return new TTGetAuthorizationStatus[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(type);
    }

}
