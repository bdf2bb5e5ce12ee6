/*
 * Extends TTResult with a map of extra JSON fields and carries the result through both JSON and
 * Parcel forms. fromJson reads the four standard fields and keeps every other key as an extra, and
 * fillJson and toJson write both back. writeToParcel and the Parcel constructor pass the four
 * fields in a fixed order and the extras as one JSON string, which is parsed back through
 * fromJson.
 */
package com.dianping.titans.js;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.titansmodel.JsonUtils;
import com.dianping.titansmodel.TTResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgeResult extends TTResult {
    /**
     * Rebuilds instances from a Parcel written by writeToParcel.
     */
    public static final Parcelable.Creator<JsBridgeResult> CREATOR = new Parcelable.Creator<JsBridgeResult>() {
        @Override
        public JsBridgeResult createFromParcel(Parcel in) {
            return new JsBridgeResult(in);
        }

        @Override
        public JsBridgeResult[] newArray(int size) {
            return new JsBridgeResult[size];
        }
    };
    /**
     * Lets JsonUtils build instances, and arrays of them, directly from JSONObjects.
     */
    public static final JsonUtils.ElementFactory<JsBridgeResult> JSON_CREATOR2 = new JsonUtils.ElementFactory<JsBridgeResult>() {
        @Override
        public JsBridgeResult fromJson(JSONObject in) {
            return new JsBridgeResult(in);
        }

        @Override
        public JsBridgeResult[] newArray(int len) {
            return new JsBridgeResult[len];
        }
    };
    /**
     * Holds the non-reserved keys seen by fromJson with their raw JSON values; it stays null until
     * the first such key appears.
     */
    private HashMap<String, Object> extras;

    public JsBridgeResult() {
    }

    JsBridgeResult(Parcel in) {
        // The reading order must match the write order in writeToParcel.
        this.status = in.readString();
        this.errorCode = in.readInt();
        this.errorMsg = in.readString();
        this.result = in.readString();
        String ex = in.readString();
        try {
            // The extras text is parsed by running it through a temporary instance's fromJson;
            // text that fails to parse leaves extras null.
            this.extras = ex == null ? null : new JsBridgeResult(new JSONObject(ex)).extras;
        } catch (JSONException e) {
            this.extras = null;
        }
    }

    public JsBridgeResult(JSONObject jsonObject) {
        this.fromJson(jsonObject);
    }

    /**
     * The comparison ignores case, so a key spelled "STATUS" is dropped entirely: it is not read
     * into status and not kept as an extra.
     */
    private boolean isReservedKey(String key) {
        return "status".equalsIgnoreCase(key) || "errorCode".equalsIgnoreCase(key) || "errorMsg".equalsIgnoreCase(key) || "result".equalsIgnoreCase(key);
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        this.fillJson(jsonObject);
        return jsonObject;
    }

    @Override
    public void fromJson(JSONObject value) {
        if (value != null) {
            try {
                // Missing fields fall back to empty strings and an errorCode of 0. An exception
                // partway through keeps the fields read so far and is ignored. Repeat calls add to
                // the existing extras rather than replacing them.
                this.status = value.optString("status");
                this.errorCode = value.optInt("errorCode");
                this.errorMsg = value.optString("errorMsg");
                this.result = value.optString("result");
                Iterator iterator = value.keys();

                // Keys other than the reserved ones are kept as extras.
                while(iterator.hasNext()) {
                    String ex = (String)iterator.next();
                    if (!this.isReservedKey(ex)) {
                        if (this.extras == null) {
                            this.extras = new HashMap();
                        }

                        this.extras.put(ex, value.get(ex));
                    }
                }
            } catch (Exception e) {
                ;
            }
        }

    }

    @Override
    public void fillJson(JSONObject value) {
        if (value != null) {
            try {
                // A null standard field is left out, because JSONObject.put with a null value
                // removes the key.
                value.put("status", this.status);
                value.put("errorCode", this.errorCode);
                value.put("errorMsg", this.errorMsg);
                value.put("result", this.result);
                // Extras are written after the standard fields, and fromJson never stores reserved
                // keys in them, so they cannot overwrite the four fields.
                if (this.extras != null) {
                    Iterator iterator = this.extras.entrySet().iterator();

                    while(iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry)iterator.next();
                        value.put((String)entry.getKey(), entry.getValue());
                    }
                }
            } catch (JSONException e) {
                ;
            }
        }

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor.
        dest.writeString(this.status);
        dest.writeInt(this.errorCode);
        dest.writeString(this.errorMsg);
        dest.writeString(this.result);
        // the extras go as their JSON text: a Parcel cannot hold the JSONObject, JSONArray or
        // JSONObject.NULL values an extra field may carry
        dest.writeString(this.extras == null ? null : new JSONObject(this.extras).toString());
    }
}
