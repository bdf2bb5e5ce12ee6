/*
 * LogRecord renders a tag-framed text line. TimedContent pairs a body with its creation time as a
 * small JSON object.
 */
package com.meituan.android.common.locate.logging;

import android.text.TextUtils;

import com.meituan.android.common.locate.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LogRecord {
    String tag;
    String content;
    String extra;

    public LogRecord(String tag, String content, String extra) {
        this.tag = tag;
        this.content = content;
        this.extra = extra;
    }

    /**
     * Produces "#tag#content#tag#", then extra when it is non-empty, then a newline. Tag "A",
     * content "x" and no extra give "#A#x#A#\n". A null tag or content prints as "null".
     */
    public String format() {
        StringBuilder result = new StringBuilder();

        result.append("#" + tag + "#");
        result.append(content);
        result.append("#" + tag + "#");

        if (!TextUtils.isEmpty(extra)) {
            result.append(extra);
        }
        result.append('\n');
        return result.toString();

    }


    public static class TimedContent {
        String time;
        String body;

        /**
         * On a formatting failure time stays null, and toJson then leaves out "Time".
         */
        public TimedContent(String body) {
            try {
                time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
            } catch (Throwable e) {
                time = null;
            }
            this.body = body;
        }

        public String toJson() {
            JSONObject root = new JSONObject();
            try {
                root.putOpt("Time", time);
                root.putOpt("Content", body);
            } catch (JSONException e) {
                LogUtils.log(e);
            }
            return root.toString();
        }

    }
}
