/*
 * Describes one image: a base64 string, latitude and longitude kept as strings, a local id, and
 * integer orientation, width and height, converting between JSONObject and Parcel. Unlike the
 * other models here it implements Parcelable and JsonModel directly, with no inherited result
 * fields. It uses readJson and writeJson as its JSON helpers, and toJson builds a new object
 * through writeJson.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTImageInfo implements Parcelable, JsonModel {
    public static final Parcelable.Creator<TTImageInfo> CREATOR = new Parcelable.Creator<TTImageInfo>() {
        @Override
        public TTImageInfo createFromParcel(Parcel parcel) {
            return new TTImageInfo(parcel);
        }

        @Override
        public TTImageInfo[] newArray(int i) {
            return new TTImageInfo[i];
        }
    };

    public static final JsonUtils.ElementFactory<TTImageInfo> JSON_CREATOR = new JsonUtils.ElementFactory<TTImageInfo>() {
        @Override
        public TTImageInfo fromJson(JSONObject json) {
            return new TTImageInfo(json);
        }

        @Override
        public TTImageInfo[] newArray(int len) {
            return new TTImageInfo[len];
        }
    };

    public String base64;
    public String latitude;
    public String longitude;
    public String localId;
    public int orientation;
    public int width;
    public int height;

    public TTImageInfo() {

    }

    /**
     * Field order matches writeToParcel: four strings, then three ints.
     */
    private TTImageInfo(Parcel parcel) {
        this.base64 = parcel.readString();
        this.latitude = parcel.readString();
        this.longitude = parcel.readString();
        this.localId = parcel.readString();
        this.orientation = parcel.readInt();
        this.width = parcel.readInt();
        this.height = parcel.readInt();
    }

    public TTImageInfo(JSONObject json) {
        readJson(json);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        writeJson(json);
        return json;
    }

    /**
     * Null input leaves fields at their defaults; absent int keys such as width read as 0 and
     * absent strings as empty, so a missing size cannot be told apart from a zero size.
     */
    public void readJson(JSONObject json) {
        if (json == null)
            return;
        this.base64 = json.optString("base64");
        this.latitude = json.optString("latitude");
        this.longitude = json.optString("longitude");
        this.localId = json.optString("localId");
        this.orientation = json.optInt("orientation");
        this.width = json.optInt("width");
        this.height = json.optInt("height");
    }

    public void writeJson(JSONObject json) {
        // Strings that are null are dropped by put rather than written as JSON null; a later
        // readJson turns them into empty strings, so for example a null localId comes back as an
        // empty string.
        try {
            json.put("base64", this.base64);
            json.put("latitude", this.latitude);
            json.put("longitude", this.longitude);
            json.put("localId", this.localId);
            json.put("orientation", this.orientation);
            json.put("width", this.width);
            json.put("height", this.height);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.base64);
        parcel.writeString(this.latitude);
        parcel.writeString(this.longitude);
        parcel.writeString(this.localId);
        parcel.writeInt(this.orientation);
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
    }

}
