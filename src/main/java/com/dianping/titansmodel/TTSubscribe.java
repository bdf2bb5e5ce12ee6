/*
 * Carries TTResult's four status fields plus an action string, converted to and from JSON and
 * Parcel with keys matching the field names. TTSubscribeResize extends this class but repeats all
 * of its fields rather than calling these methods. The private Parcel constructor reads the base
 * fields itself and must follow writeToParcel's order: result, errorMsg, status, errorCode,
 * action.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTSubscribe extends TTResult {
    /**
     * Hides TTResult.CREATOR so that unparcelling yields a TTSubscribe with action filled.
     */
    public static final Parcelable.Creator<TTSubscribe> CREATOR = new Parcelable.Creator<TTSubscribe>() {
        public TTSubscribe createFromParcel(Parcel source) {
            return new TTSubscribe(source);
        }

        public TTSubscribe[] newArray(int size) {
            return new TTSubscribe[size];
        }
    };

    /**
     * Builds TTSubscribe objects from JSON through the JSON constructor.
     */
    public static final JsonUtils.ElementFactory<TTSubscribe> JSON_CREATOR16 =
            new JsonUtils.ElementFactory<TTSubscribe>() {

                @Override
                public TTSubscribe fromJson(JSONObject json) {
                    return new TTSubscribe(json);
                }

                @Override
                public TTSubscribe[] newArray(int size) {
                    return new TTSubscribe[size];
                }
            };

    public String action;

    public TTSubscribe() {
        super();
    }

    private TTSubscribe(Parcel source) {
        super();
        result = source.readString();
        errorMsg = source.readString();
        status = source.readString();
        errorCode = source.readInt();
        // action is the fifth value, matching its place in writeToParcel.
        action = source.readString();
    }

    public TTSubscribe(JSONObject json) {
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
            // A missing "action" gives "", and a null json leaves all fields unchanged.
            action = json.optString("action");
        }
    }

    @Override
    public void fillJson(JSONObject json) {
        try {
            json.put("result", result);
            json.put("errorMsg", errorMsg);
            json.put("status", status);
            json.put("errorCode", errorCode);
            // A null action removes the "action" key instead of writing JSON null.
            json.put("action", action);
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
        dest.writeString(action);
    }
}
