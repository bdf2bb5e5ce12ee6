/*
 * Reads the "direct" object from a JSON config string and copies its four values into static
 * settings on LogProcessor and LogStats. An empty or null string does nothing.
 */
package com.meituan.android.common.kitefly;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

class DirectConfigParser {
    private final Context context;
    private final LogProcessor listener;

    DirectConfigParser(Context context, LogProcessor listener) {
        this.context = context;
        this.listener = listener;
    }

    void parseConfig(String json) {
        try {
            if (TextUtils.isEmpty(json))
                return;

            JSONObject jo = new JSONObject(json);
            // If "direct" is missing, sub is null and the next line throws; the catch then leaves
            // every setting unchanged. Keys missing inside "direct" yield 0 or false.
            JSONObject sub = jo.optJSONObject("direct");
            DirectConfig dc = new DirectConfig();
            dc.reportThreshold = sub.optInt("report_threshold");
            LogProcessor.batchSizeSmall = dc.reportThreshold;
            dc.reportGap = sub.optInt("report_gap");
            LogProcessor.clearIntervalSec = dc.reportGap;
            dc.calculateIndex = sub.optBoolean("calculate_index");
            LogProcessor.reportEnabled = dc.calculateIndex;
            dc.calculateLoss = sub.optBoolean("calculate_loss");
            LogStats.enabled = dc.calculateLoss;
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private static class DirectConfig {
        int reportThreshold;
        int reportGap;

        boolean calculateIndex;
        boolean calculateLoss;
    }
}
