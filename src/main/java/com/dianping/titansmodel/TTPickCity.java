/*
 * Carries a city choice: TTResult's result, errorMsg, status and errorCode plus cityId and
 * cityName, converted to and from JSON and Parcel. TTResult's Parcel constructor is private, so
 * the one here reads the base fields itself, in TTResult's write order, before the two city
 * fields. fromJson likewise sets every field itself rather than delegating to the base method.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTPickCity extends TTResult {

    /**
     * Hides TTResult.CREATOR, so unparcelling through this class yields a TTPickCity with its city
     * fields filled.
     */
    public static final Parcelable.Creator<TTPickCity> CREATOR = new Parcelable.Creator<TTPickCity>() {
        public TTPickCity createFromParcel(Parcel source) {
            return new TTPickCity(source);
        }

        public TTPickCity[] newArray(int size) {
            return new TTPickCity[size];
        }
    };

    /**
     * JSON factory for this class; TTPickCity.JSON_CREATOR would instead resolve to the inherited
     * TTResult factory and build plain TTResult objects.
     */
    public static final JsonUtils.ElementFactory<TTPickCity> JSON_CREATOR11 =
            new JsonUtils.ElementFactory<TTPickCity>() {

                @Override
                public TTPickCity fromJson(JSONObject json) {
                    return new TTPickCity(json);
                }

                @Override
                public TTPickCity[] newArray(int size) {
                    return new TTPickCity[size];
                }
            };

    public String cityId;
    public String cityName;

    public TTPickCity() {
        super();
    }

    private TTPickCity(Parcel source) {
        super();
        // Base fields come first, then cityId and cityName, matching writeToParcel value for
        // value.
        result = source.readString();
        errorMsg = source.readString();
        status = source.readString();
        errorCode = source.readInt();
        cityId = source.readString();
        cityName = source.readString();
    }

    public TTPickCity(JSONObject json) {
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
            // Missing keys give "" for strings and 0 for errorCode; a null json keeps the current
            // values.
            result = json.optString("result");
            errorMsg = json.optString("errorMsg");
            status = json.optString("status");
            errorCode = json.optInt("errorCode");
            cityId = json.optString("cityId");
            cityName = json.optString("cityName");

        }
    }

    @Override
    public void fillJson(JSONObject json) {
        try {
            json.put("result", result);
            json.put("errorMsg", errorMsg);
            json.put("status", status);
            json.put("errorCode", errorCode);
            // Null city fields are removed from the output by put, not written as JSON null.
            json.put("cityId", cityId);
            json.put("cityName", cityName);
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
        dest.writeString(cityId);
        dest.writeString(cityName);
    }
}
