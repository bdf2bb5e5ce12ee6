/*
 * Holds one contact (first name, last name, phone) and implements Parcelable and JsonModel
 * directly, without the shared result fields. Its JSON helpers are parseJson and writeJson, and
 * toJson and the JSON constructor route through them. jsonCreator lets JsonUtils build these from
 * JSON arrays, and CREATOR does the same for Parcels.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTContactInfo implements Parcelable,JsonModel {
    public String firstName;
    public String lastName;
    public String phone;

    public TTContactInfo() {
    }

    /**
     * Reads the three strings in the order writeToParcel writes them.
     */
    private TTContactInfo(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        phone = in.readString();
    }

    public static final Creator<TTContactInfo> CREATOR = new Creator<TTContactInfo>() {
        @Override
        public TTContactInfo createFromParcel(Parcel in) {
            return new TTContactInfo(in);
        }

        @Override
        public TTContactInfo[] newArray(int size) {
            return new TTContactInfo[size];
        }
    };

    public TTContactInfo(JSONObject jsonObject) {
        parseJson(jsonObject);
    }

    @Override
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        writeJson(obj);
        return obj;
    }

    public void parseJson(JSONObject json) {
        // A null argument leaves the fields unchanged; a missing key becomes "" rather than null.
        if (json != null) {
            firstName = json.optString("firstName");
            lastName = json.optString("lastName");
            phone = json.optString("phone");
        }
    }

    public void writeJson(JSONObject json) {
        // Android's JSONObject.put removes the key when the value is null. For example, a contact
        // whose phone is null gives JSON with no "phone" key, and parseJson then reads that phone
        // back as "".
        try {
            json.put("firstName", firstName);
            json.put("lastName", lastName);
            json.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static final JsonUtils.ElementFactory<TTContactInfo> jsonCreator = new JsonUtils.ElementFactory<TTContactInfo>() {
        @Override
        public TTContactInfo fromJson(JSONObject jsonObject) {
            return new TTContactInfo(jsonObject);
        }

        @Override
        public TTContactInfo[] newArray(int size) {
            return new TTContactInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(phone);
    }

}
