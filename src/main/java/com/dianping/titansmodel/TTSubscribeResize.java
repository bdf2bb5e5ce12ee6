/*
 * Extends TTSubscribe with from and to strings, converting all seven fields to and from JSON and
 * Android Parcels: TTResult's four, action, and the two new ones. Each method restates every
 * inherited field instead of calling its superclass, so a field added to TTSubscribe or TTResult
 * must be added here as well. The Parcel order is result, errorMsg, status, errorCode, action,
 * from, to, in both the private constructor and writeToParcel.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTSubscribeResize extends TTSubscribe {
    /**
     * Hides TTSubscribe.CREATOR so that unparcelling keeps from and to.
     */
    public static final Parcelable.Creator<TTSubscribeResize> CREATOR = new Parcelable.Creator<TTSubscribeResize>() {
        public TTSubscribeResize createFromParcel(Parcel source) {
            return new TTSubscribeResize(source);
        }

        public TTSubscribeResize[] newArray(int size) {
            return new TTSubscribeResize[size];
        }
    };

    /**
     * Builds TTSubscribeResize objects from JSON; TTSubscribeResize.JSON_CREATOR16 would instead
     * resolve to TTSubscribe's factory, which builds objects without from and to.
     */
    public static final JsonUtils.ElementFactory<TTSubscribeResize> JSON_CREATOR17 =
            new JsonUtils.ElementFactory<TTSubscribeResize>() {

                @Override
                public TTSubscribeResize fromJson(JSONObject json) {
                    return new TTSubscribeResize(json);
                }

                @Override
                public TTSubscribeResize[] newArray(int size) {
                    return new TTSubscribeResize[size];
                }
            };

    public String from;
    public String to;

    public TTSubscribeResize() {
        super();
    }

    private TTSubscribeResize(Parcel source) {
        // super() reaches TTSubscribe's no-arg constructor, leaving every field at its default
        // until the reads below.
        super();
        result = source.readString();
        errorMsg = source.readString();
        status = source.readString();
        errorCode = source.readInt();
        action = source.readString();
        // from and to follow action, the last value TTSubscribe itself would write.
        from = source.readString();
        to = source.readString();
    }

    public TTSubscribeResize(JSONObject json) {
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
            action = json.optString("action");
            // A missing "from" or "to" gives "".
            from = json.optString("from");
            to = json.optString("to");
        }
    }

    @Override
    public void fillJson(JSONObject json) {
        try {
            json.put("result", result);
            json.put("errorMsg", errorMsg);
            json.put("status", status);
            json.put("errorCode", errorCode);
            json.put("action", action);
            json.put("from", from);
            // put removes the key when its value is null, so toJson of a fresh instance carries
            // only "errorCode".
            json.put("to", to);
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
        dest.writeString(from);
        dest.writeString(to);
    }
}
