/*
 * Carries TTResult's four status fields plus one retrievedValue string, converted to and from JSON
 * and Android Parcels. In JSON the string is stored under the key "value", not the field name. The
 * private Parcel constructor rebuilds the base fields by hand, because TTResult's own is private.
 * It reads three strings, an int and then retrievedValue, in writeToParcel's order.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTRetrieve extends TTResult {
    public static final Parcelable.Creator<TTRetrieve> CREATOR = new Parcelable.Creator<TTRetrieve>() {
        public TTRetrieve createFromParcel(Parcel source) {
            return new TTRetrieve(source);
        }

        public TTRetrieve[] newArray(int size) {
            return new TTRetrieve[size];
        }
    };

    /**
     * Builds TTRetrieve objects from JSON; the field name is numbered, so TTRetrieve.JSON_CREATOR
     * still means TTResult's factory.
     */
    public static final JsonUtils.ElementFactory<TTRetrieve> JSON_CREATOR14 = new JsonUtils.ElementFactory<TTRetrieve>() {

        @Override
        public TTRetrieve fromJson(JSONObject json) {
            return new TTRetrieve(json);
        }

        @Override
        public TTRetrieve[] newArray(int size) {
            return new TTRetrieve[size];
        }
    };

    /**
     * Exchanged in JSON under the key "value".
     */
    public String retrievedValue;

    public TTRetrieve() {
        super();
    }

    private TTRetrieve(Parcel source) {
        super();
        result = source.readString();
        errorMsg = source.readString();
        status = source.readString();
        errorCode = source.readInt();
        retrievedValue = source.readString();
    }

    public TTRetrieve(JSONObject json) {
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
            // A missing "value" gives "", so an empty string and an absent one read the same.
            retrievedValue = json.optString("value");
        }
    }

    @Override
    public void fillJson(JSONObject json) {
        try {
            json.put("result", result);
            json.put("errorMsg", errorMsg);
            json.put("status", status);
            json.put("errorCode", errorCode);
            // A null retrievedValue removes the "value" key instead of writing JSON null.
            json.put("value", retrievedValue);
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
        dest.writeString(retrievedValue);
    }
}
