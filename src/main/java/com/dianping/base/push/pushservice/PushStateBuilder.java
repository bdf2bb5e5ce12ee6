/*
 * Serialises a state code, the time from TimeUtil and a caller-supplied params object into a
 * single JSON string.
 */
package com.dianping.base.push.pushservice;

import android.content.Context;

import com.dianping.base.push.pushservice.util.TimeUtil;

import org.json.JSONObject;

public class PushStateBuilder {
    private static final String TAG = PushStateBuilder.class.getSimpleName();

    public synchronized static String buildStateJson(Context context, int state, JSONObject params) {
        // Stays empty when building the JSON throws, so on failure callers get empty text rather
        // than an exception.
        String stateObj = "";
        try {
            JSONObject object = new JSONObject();
            object.put("state", state);
            object.put("time", TimeUtil.getTime(context));
            object.put("params", params);

            stateObj = object.toString();
        } catch (Exception e) {
            PushLog.logError(TAG, e.toString());
        }

        return stateObj;
    }
}
