/*
 * Carries TTResult's four status fields plus an authorized flag and a data string, converted to
 * and from JSON and Android Parcels. The flag is a JSON boolean under "authorized", and in the
 * Parcel it is an int, 1 for true and 0 for false. The private Parcel constructor reads the base
 * fields itself, since TTResult's is private, in the order writeToParcel writes them.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTUploadContactList extends TTResult {
    /**
     * Hides TTResult.CREATOR so that unparcelling yields this type with authorized and data.
     */
    public static final Parcelable.Creator<TTUploadContactList> CREATOR = new Parcelable.Creator<TTUploadContactList>() {
        public TTUploadContactList createFromParcel(Parcel source) {
            return new TTUploadContactList(source);
        }

        public TTUploadContactList[] newArray(int size) {
            return new TTUploadContactList[size];
        }
    };

    /**
     * Builds TTUploadContactList objects from JSON through the JSON constructor.
     */
    public static final JsonUtils.ElementFactory<TTUploadContactList> JSON_CREATOR18 =
            new JsonUtils.ElementFactory<TTUploadContactList>() {

                @Override
                public TTUploadContactList fromJson(JSONObject json) {
                    return new TTUploadContactList(json);
                }

                @Override
                public TTUploadContactList[] newArray(int size) {
                    return new TTUploadContactList[size];
                }
            };

    public boolean authorized;
    /**
     * Kept as a single string in both forms; its content is not parsed here.
     */
    public String data;

    public TTUploadContactList() {
        super();
    }

    private TTUploadContactList(Parcel source) {
        super();
        result = source.readString();
        errorMsg = source.readString();
        status = source.readString();
        errorCode = source.readInt();
        // Only 1 maps to true, matching the 1 or 0 written by writeToParcel.
        authorized = source.readInt() == 1 ? true : false;
        data = source.readString();
    }

    public TTUploadContactList(JSONObject json) {
        super();
        fromJson(json);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        fillJson(json);
        return json;
    }

    @Override
    public void fromJson(JSONObject json) {
        if (json != null) {
            result = json.optString("result");
            errorMsg = json.optString("errorMsg");
            status = json.optString("status");
            errorCode = json.optInt("errorCode");
            // optBoolean gives false when "authorized" is missing, so such a reply reads as not
            // authorized; the string "true" also counts as true.
            authorized = json.optBoolean("authorized");
            data = json.optString("data");
        }
    }

    @Override
    public void fillJson(JSONObject json) {
        try {
            json.put("result", result);
            json.put("errorMsg", errorMsg);
            json.put("status", status);
            json.put("errorCode", errorCode);
            // A primitive boolean, so it is always written, even when false.
            json.put("authorized", authorized);
            json.put("data", data);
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
        // Paired with the == 1 test in the Parcel constructor.
        dest.writeInt(authorized ? 1 : 0);
        dest.writeString(data);
    }
}
