/*
 * Turns one log into a JSON string holding the log's fields plus an env object with OS, device,
 * app, process, SIM and network details, which are read through SystemInfo on every call.
 */
package com.meituan.android.common.kitefly;

import android.content.Context;
import android.os.Build;

import com.meituan.android.common.kitefly.util.SystemInfo;

import org.json.JSONObject;

/**
 * One log as the JSON record the report server takes: "type" is the tag, "ts" the time in
 * seconds as a string, "tags" the log's optional map.
 */
class LogFormatter {

    static String format(Context context, Log log) {
        JSONObject record = new JSONObject();
        try {
            record.put("type", log.tag);
            record.put("log", log.log);
            // Divides milliseconds down to whole seconds and sends them as text, e.g. 12,345
            // becomes "12".
            record.put("ts", String.valueOf(log.ts / 1000));
            // JSONObject.put with a null value removes the key, so unset string fields such as
            // category or token leave no key.
            record.put("category", log.reportChannel);
            record.put("token", log.token);
            record.put("value", log.value);
            record.put("pageType", log.pageType);
            record.put("priority", log.priority);
            // new JSONObject(map) copies the tags; a null map still sends an empty tags object.
            record.put("tags", log.optional == null ? new JSONObject() : new JSONObject(log.optional));

            JSONObject env = new JSONObject();
            env.put("os", "android");
            env.put("osVersion", Build.VERSION.RELEASE);
            env.put("model", Build.MODEL);
            env.put("appVersion", SystemInfo.getVersionName(context));
            env.put("packageName", SystemInfo.getPackageName(context));
            env.put("processName", SystemInfo.getProcessName(context));
            env.put("sim", SystemInfo.getSimOperator(context));
            // Any state other than a Wi-Fi connection, including no connection at all, is reported
            // as mobile.
            env.put("net", SystemInfo.isWifiConnected(context) ? "wifi" : "mobile");
            record.put("env", env);
        } catch (Throwable th) {
            // After a failure the partly filled record is still returned, so it can lack later
            // keys such as env.
            if (DebugSwitch.debugEnabled) {
                th.printStackTrace();
            }
        }
        return record.toString();
    }
}
