/*
 * Carries TTResult's four status fields plus a boolean returnFlag and a promptText string,
 * converted to and from JSON and Parcel. In JSON the two extra fields use the keys "ret" and
 * "text", not their field names. In the Parcel the boolean is stored as an int, 1 for true and 0
 * for false. The private Parcel constructor reads the base fields itself and must keep
 * writeToParcel's order.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTPrompt extends TTResult {
    /**
     * Hides TTResult.CREATOR so that unparcelling yields a TTPrompt with returnFlag and
     * promptText.
     */
    public static final Parcelable.Creator<TTPrompt> CREATOR = new Parcelable.Creator<TTPrompt>() {
        public TTPrompt createFromParcel(Parcel source) {
            return new TTPrompt(source);
        }

        public TTPrompt[] newArray(int size) {
            return new TTPrompt[size];
        }
    };

    /**
     * Builds TTPrompt objects from JSON through the JSON constructor.
     */
    public static final JsonUtils.ElementFactory<TTPrompt> JSON_CREATOR13 = new JsonUtils.ElementFactory<TTPrompt>() {

        @Override
        public TTPrompt fromJson(JSONObject json) {
            return new TTPrompt(json);
        }

        @Override
        public TTPrompt[] newArray(int size) {
            return new TTPrompt[size];
        }
    };

    /**
     * Exchanged in JSON under the key "ret".
     */
    public boolean returnFlag;
    /**
     * Exchanged in JSON under the key "text".
     */
    public String promptText;

    public TTPrompt() {
        super();
    }

    private TTPrompt(Parcel source) {
        super();
        result = source.readString();
        errorMsg = source.readString();
        status = source.readString();
        errorCode = source.readInt();
        // Only the int 1 reads back as true; any other value, such as 2, gives false.
        returnFlag = source.readInt() == 1 ? true : false;
        promptText = source.readString();
    }

    public TTPrompt(JSONObject json) {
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
            // A missing "ret" gives false and a missing "text" gives "".
            returnFlag = json.optBoolean("ret");
            promptText = json.optString("text");
        }
    }

    @Override
    public void fillJson(JSONObject json) {
        try {
            json.put("result", result);
            json.put("errorMsg", errorMsg);
            json.put("status", status);
            json.put("errorCode", errorCode);
            json.put("ret", returnFlag);
            json.put("text", promptText);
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
        dest.writeInt(returnFlag ? 1 : 0);
        dest.writeString(promptText);
    }
}
