package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the bind outcome with one string, code, from a WeChat bind. It handles the inherited
 * fields again itself in JSON parsing, JSON filling and both directions of Parcel copying. Its
 * JSON factory is jsonCreator3; the plain jsonCreator name still refers to TTBind's factory. The
 * CREATOR declared here makes the platform rebuild a TTBindWeChat rather than a TTBind from a
 * parcel.
 */
public class TTBindWeChat extends TTBind {

    public String code;

    public TTBindWeChat() {
    }

    private TTBindWeChat(Parcel in) {
        // Reads the four inherited fields and then code, the same order writeToParcel uses. Keep
        // the two in step.
        result = in.readString();
        errorMsg = in.readString();
        status = in.readString();
        errorCode = in.readInt();
        code = in.readString();
    }

    public TTBindWeChat(JSONObject json) {
        // A null json leaves code and the other strings null and errorCode 0.
        fromJson(json);
    }

    public static final JsonUtils.ElementFactory<TTBindWeChat> jsonCreator3 = new JsonUtils.ElementFactory<TTBindWeChat>() {

        @Override
        public TTBindWeChat fromJson(JSONObject json) {
            return new TTBindWeChat(json);
        }

        @Override
        public TTBindWeChat[] newArray(int size) {
            return new TTBindWeChat[size];
        }

    };

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        fillJson(json);
        return json;
    }

    @Override
    public void fromJson(JSONObject json) {
        if (null != json) {
            result = json.optString("result");
            errorMsg = json.optString("errorMsg");
            status = json.optString("status");
            errorCode = json.optInt("errorCode");
            // A missing "code" key gives an empty string, not null.
            code = json.optString("code");
        }
    }

    @Override
    public void fillJson(JSONObject json) {
        try {
            json.put("result", result);
            json.put("errorMsg", errorMsg);
            json.put("status", status);
            json.put("errorCode", errorCode);
            // A null code is left out, because put removes a key whose value is null.
            json.put("code", code);
        } catch (JSONException e) {
            // Only the stack trace is printed, so json may lack the keys after the one that
            // failed.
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
        dest.writeString(code);
    }

    /**
     * This declaration hides TTBind.CREATOR, so unparceling yields this subclass.
     */
    public static final Parcelable.Creator<TTBindWeChat> CREATOR = new Parcelable.Creator<TTBindWeChat>() {

        @Override
        public TTBindWeChat createFromParcel(Parcel source) {
            return new TTBindWeChat(source);
        }

        @Override
        public TTBindWeChat[] newArray(int size) {
            return new TTBindWeChat[size];
        }

    };

}
