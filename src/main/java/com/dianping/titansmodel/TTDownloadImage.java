/*
 * Carries the outcome of an image download: an imageData string next to the result, errorMsg,
 * status and errorCode fields from TTResult. It converts to and from Parcel and JSON. imageData is
 * stored and copied as an opaque string, and nothing here decodes it. writeToParcel and the
 * private Parcel constructor must keep one field order. fromJson and fillJson are the single JSON
 * paths used by the constructor, jsonCreator and toJson.
 */
package com.dianping.titansmodel;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载图片 返回结构
 */
public class TTDownloadImage extends TTResult {

    public String imageData;

    public TTDownloadImage() {
    }

    /**
     * Reads the shared values, then imageData, in the order writeToParcel writes them.
     */
    private TTDownloadImage(Parcel in) {
        result = in.readString();
        errorMsg = in.readString();
        status = in.readString();
        errorCode = in.readInt();
        imageData = in.readString();
    }

    public static final Creator<TTDownloadImage> CREATOR = new Creator<TTDownloadImage>() {
        @Override
        public TTDownloadImage createFromParcel(Parcel in) {
            return new TTDownloadImage(in);
        }

        @Override
        public TTDownloadImage[] newArray(int size) {
            return new TTDownloadImage[size];
        }
    };

    public TTDownloadImage(JSONObject jsonObject){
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
        // A null argument leaves all fields untouched; a missing "imageData" key becomes "".
        if (json != null){
            result = json.optString("result");
            errorMsg = json.optString("errorMsg");
            status = json.optString("status");
            errorCode = json.optInt("errorCode");
            imageData = json.optString("imageData");
        }
    }

    @Override
    public void fillJson(JSONObject json){
        // If imageData is null, its key is left out, and a round trip through fromJson turns it
        // into "".
        try {
            json.put("result", result);
            json.put("errorMsg", errorMsg);
            json.put("status", status);
            json.put("errorCode", errorCode);
            json.put("imageData", imageData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static final JsonUtils.ElementFactory<TTDownloadImage> jsonCreator = new JsonUtils.ElementFactory<TTDownloadImage>() {
        @Override
        public TTDownloadImage fromJson(JSONObject jsonObject){
            return new TTDownloadImage(jsonObject);
        }

        @Override
        public TTDownloadImage[] newArray(int size) {
            return new TTDownloadImage[size];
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
        // imageData is written last, after errorCode, matching the read order.
        dest.writeString(imageData);
    }

}
