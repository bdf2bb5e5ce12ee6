/*
 * Carries the result of a choose-image call: the result, errorMsg, status and errorCode fields set
 * from TTResult, plus an array of TTImageInfo. It converts to and from both an Android Parcel and
 * a JSONObject. The Parcel constructor reads values in exactly the order writeToParcel writes
 * them, so the two must change together. toJson builds a fresh object through fillJson, while the
 * JSON constructor and jsonCreator both go through fromJson. CREATOR and jsonCreator are the
 * factories that Parcel and JsonUtils use to rebuild single instances and arrays.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取图片信息返回结构
 */
public class TTChooseImage extends TTResult {

    public TTImageInfo[] photoInfos;

    public TTChooseImage() {
    }

    /**
     * Reads the four shared values first and the photo array last, mirroring writeToParcel; a
     * reorder on one side only would put values in the wrong fields.
     */
    private TTChooseImage(Parcel in) {
        result = in.readString();
        errorMsg = in.readString();
        status = in.readString();
        errorCode = in.readInt();
        // readParcelableArray returns a plain Parcelable[], so copy into the typed array
        Parcelable[] parcelables = in.readParcelableArray(new ParcelClassLoader(TTImageInfo.class));
        // When the read yields null, photoInfos is left null rather than becoming a zero-length
        // array.
        if (parcelables != null) {
            photoInfos = new TTImageInfo[parcelables.length];
            // System.arraycopy type-checks each element at runtime, so any element that is not a
            // TTImageInfo throws ArrayStoreException instead of being stored.
            System.arraycopy(parcelables, 0, photoInfos, 0, parcelables.length);
        }
    }

    public static final Creator<TTChooseImage> CREATOR = new Creator<TTChooseImage>() {
        @Override
        public TTChooseImage createFromParcel(Parcel in) {
            return new TTChooseImage(in);
        }

        @Override
        public TTChooseImage[] newArray(int size) {
            return new TTChooseImage[size];
        }
    };

    public TTChooseImage(JSONObject jsonObject){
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
        // A null argument leaves every field as it was; missing keys give "" for the strings and 0
        // for errorCode.
        if (json != null){
            result = json.optString("result");
            errorMsg = json.optString("errorMsg");
            status = json.optString("status");
            errorCode = json.optInt("errorCode");
            photoInfos = JsonUtils.fromJsonArray(json.optJSONArray("photoInfos"), TTImageInfo.JSON_CREATOR);
        }
    }

    @Override
    public void fillJson(JSONObject json){
        // Uses the same keys fromJson reads, so toJson output parses back into an equal model; if
        // a put throws, the keys already written stay and the rest are skipped.
        try {
            json.put("result", result);
            json.put("errorMsg", errorMsg);
            json.put("status", status);
            json.put("errorCode", errorCode);
            json.put("photoInfos", JsonUtils.toJsonArray(photoInfos));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static final JsonUtils.ElementFactory<TTChooseImage> jsonCreator = new JsonUtils.ElementFactory<TTChooseImage>() {
        @Override
        public TTChooseImage fromJson(JSONObject jsonObject){
            return new TTChooseImage(jsonObject);
        }

        @Override
        public TTChooseImage[] newArray(int size) {
            return new TTChooseImage[size];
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
        // The flags are passed on to each TTImageInfo's own writeToParcel.
        dest.writeParcelableArray(photoInfos, flags);
    }

}
