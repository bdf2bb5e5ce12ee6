/*
 * Reads the stored string for the given key and returns it as value, or a JSON null when nothing
 * usable is stored.
 */
package com.dianping.titans.js.actions;

import android.text.TextUtils;

import com.dianping.titans.util.StorageUtils;

import org.json.JSONObject;

public class GetStorageHandler extends BaseJsHandler {
    @Override
    public void execute() {
        String key = getParams().data.optString("key");
        String value = StorageUtils.get(getHost().getContext(), key);
        JSONObject result = new JSONObject();

        try {
            // Both a missing entry and an empty stored string come back as null, not as "".
            if (TextUtils.isEmpty(value)) {
                result.put("value", JSONObject.NULL);
            } else {
                result.put("value", value);
            }
        } catch (Exception e) {
        }
        sendResult(result);
    }
}
