/*
 * Carries TTResult's four status fields plus an int channel, converted to and from JSONObject and
 * Parcel. All five fields use their own names as JSON keys. The Parcel order is three strings and
 * then two ints, errorCode before channel, and it is identical in the private constructor and
 * writeToParcel.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTShare extends TTResult {
    public static final Parcelable.Creator<TTShare> CREATOR = new Parcelable.Creator<TTShare>() {
        public TTShare createFromParcel(Parcel source) {
            return new TTShare(source);
        }

        public TTShare[] newArray(int size) {
            return new TTShare[size];
        }
    };

    public static final JsonUtils.ElementFactory<TTShare> JSON_CREATOR15 = new JsonUtils.ElementFactory<TTShare>() {

        @Override
        public TTShare fromJson(JSONObject json) {
            return new TTShare(json);
        }

        @Override
        public TTShare[] newArray(int size) {
            return new TTShare[size];
        }
    };

    /**
     * Plain int; neither the JSON nor the Parcel path checks its range.
     */
    public int channel;

    public TTShare() {
        super();
    }

    private TTShare(Parcel source) {
        super();
        result = source.readString();
        errorMsg = source.readString();
        status = source.readString();
        errorCode = source.readInt();
        // Read after errorCode. Both are ints, so swapping the two reads would not fail but would
        // silently exchange the two values.
        channel = source.readInt();
    }

    public TTShare(JSONObject json) {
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
            // optInt gives 0 when "channel" is missing and turns a numeric string such as "3" into
            // 3.
            channel = json.optInt("channel");
        }
    }

    @Override
    public void fillJson(JSONObject json) {
        try {
            json.put("result", result);
            json.put("errorMsg", errorMsg);
            json.put("status", status);
            json.put("errorCode", errorCode);
            // Always written, because an int cannot be null, unlike the string fields that put may
            // drop.
            json.put("channel", channel);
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
        dest.writeInt(channel);
    }
}
