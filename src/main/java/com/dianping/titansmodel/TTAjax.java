/*
 * Holds the outcome of an ajax request as the TTResult fields plus one string, ajaxResult. It
 * converts to and from JSON using keys that match the field names, and to and from a Parcel in a
 * fixed field order. jsonCreator and CREATOR are the static factories that generic JSON and Parcel
 * code use to build instances and arrays.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTAjax extends TTResult {

    public String ajaxResult;

    public TTAjax() {
    }

    private TTAjax(Parcel in) {
        // Must mirror writeToParcel: result, errorMsg, status, errorCode, then ajaxResult. A
        // mismatch would read values into the wrong fields.
        result = in.readString();
        errorMsg = in.readString();
        status = in.readString();
        errorCode = in.readInt();
        ajaxResult = in.readString();
    }

    public TTAjax(JSONObject json) {
        // Given null, every field keeps its default: null strings and errorCode 0.
        fromJson(json);
    }

    public static final JsonUtils.ElementFactory<TTAjax> jsonCreator = new JsonUtils.ElementFactory<TTAjax>() {

        @Override
        public TTAjax fromJson(JSONObject json) {
            return new TTAjax(json);
        }

        @Override
        public TTAjax[] newArray(int size) {
            return new TTAjax[size];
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
            // Keys that are absent become empty strings or 0, so fields parsed here are never
            // null.
            result = json.optString("result");
            errorMsg = json.optString("errorMsg");
            status = json.optString("status");
            errorCode = json.optInt("errorCode");
            ajaxResult = json.optString("ajaxResult");
        }
    }

    @Override
    public void fillJson(JSONObject json) {
        try {
            // A null field is dropped from the JSON, because put with a null value removes the
            // key.
            json.put("result", result);
            json.put("errorMsg", errorMsg);
            json.put("status", status);
            json.put("errorCode", errorCode);
            json.put("ajaxResult", ajaxResult);
        } catch (JSONException e) {
            // The exception is only printed, and the caller gets json with whatever keys were put
            // before it.
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        // 0 tells the platform this parcel contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(errorMsg);
        dest.writeString(status);
        dest.writeInt(errorCode);
        dest.writeString(ajaxResult);
    }

    public static final Parcelable.Creator<TTAjax> CREATOR = new Parcelable.Creator<TTAjax>() {

        @Override
        public TTAjax createFromParcel(Parcel source) {
            return new TTAjax(source);
        }

        @Override
        public TTAjax[] newArray(int size) {
            return new TTAjax[size];
        }

    };

}
