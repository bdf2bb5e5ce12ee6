/*
 * Upload result holding the inherited result, errorMsg, status and errorCode fields plus an array
 * of photo entries, convertible to and from JSON and an Android Parcel. In both forms the four
 * base fields come first and the photos last; JSON keeps the photos under "ret".
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTUploadPhoto extends TTResult {
    public TTPhotoInfo[] photos;

    public TTUploadPhoto() {
    }

    public TTUploadPhoto(JSONObject json) {
        fromJson(json);
    }

    /**
     * Android rebuilds parcelled instances through this field, which calls the private Parcel
     * constructor.
     */
    public static final Parcelable.Creator<TTUploadPhoto> CREATOR = new Creator<TTUploadPhoto>() {
        @Override
        public TTUploadPhoto createFromParcel(Parcel source) {
            return new TTUploadPhoto(source);
        }

        @Override
        public TTUploadPhoto[] newArray(int size) {
            return new TTUploadPhoto[size];
        }
    };

    public static final JsonUtils.ElementFactory<TTUploadPhoto> jsonCreator
            = new JsonUtils.ElementFactory<TTUploadPhoto>() {
        @Override
        public TTUploadPhoto fromJson(JSONObject json) {
            return new TTUploadPhoto(json);
        }

        @Override
        public TTUploadPhoto[] newArray(int size) {
            return new TTUploadPhoto[size];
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
        if (null == json) {
            return ;
        }

        result = json.optString("result");
        errorMsg = json.optString("errorMsg");
        status = json.optString("status");
        errorCode = json.optInt("errorCode");
        // A missing or non-array "ret" leaves photos null; because fillJson turns null photos into
        // [], a null array comes back from a JSON round trip as a zero-length one.
        photos = JsonUtils.fromJsonArray(json.optJSONArray("ret"), TTPhotoInfo.JSON_CREATOR);
    }

    @Override
    public void fillJson(JSONObject json) {
        // A JSONException stops the remaining puts, so json may be left partly filled; the error
        // is only printed.
        try {
            json.put("result", result);
            json.put("errorMsg", errorMsg);
            json.put("status", status);
            json.put("errorCode", errorCode);
            json.put("ret", JsonUtils.toJsonArray(photos));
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
        // Must stay in the same order as the private constructor below; reading a field out of
        // turn shifts every later value.
        dest.writeParcelableArray(photos, flags);
    }

    private TTUploadPhoto(Parcel in) {
        result = in.readString();
        errorMsg = in.readString();
        status = in.readString();
        errorCode = in.readInt();

        // Resolves the TTPhotoInfo class name stored with each element to that class when the
        // array is rebuilt.
        ParcelClassLoader classLoader = new ParcelClassLoader(TTPhotoInfo.class);
        Parcelable[] parcelables = in.readParcelableArray(classLoader);
        // The result is typed Parcelable[], so its elements are copied into a TTPhotoInfo array;
        // if a null array was written, photos stays null.
        if (parcelables != null) {
            photos = new TTPhotoInfo[parcelables.length];
            System.arraycopy(parcelables, 0, photos, 0, parcelables.length);
        }
    }
}
