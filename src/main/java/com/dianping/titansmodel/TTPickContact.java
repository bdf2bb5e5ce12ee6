/*
 * Carries TTResult's result, errorMsg, status and errorCode plus phoneNumber and name, convertible
 * to JSON and to an Android Parcel. The Parcel constructor rebuilds the base fields itself and
 * must follow writeToParcel's order: three strings, an int, then two strings. JSON reading and
 * writing use the same six keys, so feeding toJson output back into the JSON constructor restores
 * the values, except that null strings come back as "".
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTPickContact extends TTResult {
    /**
     * Static CREATOR of this class, used by Android to rebuild a TTPickContact rather than a plain
     * TTResult.
     */
    public static final Parcelable.Creator<TTPickContact> CREATOR = new Parcelable.Creator<TTPickContact>() {
        public TTPickContact createFromParcel(Parcel source) {
            return new TTPickContact(source);
        }

        public TTPickContact[] newArray(int size) {
            return new TTPickContact[size];
        }
    };

    /**
     * Builds instances from JSON; the inherited name JSON_CREATOR on this class still points at
     * TTResult's factory.
     */
    public static final JsonUtils.ElementFactory<TTPickContact> JSON_CREATOR12 =
            new JsonUtils.ElementFactory<TTPickContact>() {

                @Override
                public TTPickContact fromJson(JSONObject json) {
                    return new TTPickContact(json);
                }

                @Override
                public TTPickContact[] newArray(int size) {
                    return new TTPickContact[size];
                }
            };

    public String phoneNumber;
    public String name;

    public TTPickContact() {
        super();
    }

    /**
     * super() leaves every field at its default, and each value then comes from the parcel in
     * write order.
     */
    private TTPickContact(Parcel source) {
        super();
        result = source.readString();
        errorMsg = source.readString();
        status = source.readString();
        errorCode = source.readInt();
        phoneNumber = source.readString();
        name = source.readString();
    }

    public TTPickContact(JSONObject json) {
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
            // optInt gives 0 when "errorCode" is absent or not numeric, so an absent code and a
            // code of 0 read the same.
            errorCode = json.optInt("errorCode");
            phoneNumber = json.optString("phoneNumber");
            name = json.optString("name");
        }
    }

    @Override
    public void fillJson(JSONObject json) {
        try {
            json.put("result", result);
            json.put("errorMsg", errorMsg);
            json.put("status", status);
            json.put("errorCode", errorCode);
            // phoneNumber is kept as a string, so leading zeros or a plus sign survive the round
            // trip.
            json.put("phoneNumber", phoneNumber);
            json.put("name", name);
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
        dest.writeString(phoneNumber);
        dest.writeString(name);
    }
}
