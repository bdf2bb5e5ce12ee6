/*
 * Wraps a metrics map and a date string as an event. Its JSON holds the map under metrics and the
 * date under tags.date, with each hyphen turned into a slash, so a-b-c becomes a/b/c.
 */
package com.meituan.metrics.traffic;

import com.meituan.metrics.event.Event;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TrafficReport extends Event {

    private final Map<String, ?> metrics;
    private final String date;

    TrafficReport(Map<String, ?> metrics, String date) {
        this.metrics = metrics;
        this.date = date;
    }

    @Override
    public String getType() {
        return "default";
    }
    @Override
    public void fillJson(JSONObject json) throws JSONException {
        json.put("metrics", new JSONObject(metrics));
        JSONObject tags = new JSONObject();
        tags.put("date", date.replace("-", "/"));
        json.put("tags", tags);
    }

    @Override
    public boolean isValid() {
        // Valid only if every value is a Long of at least 0; an Integer value fails, and an empty
        // map passes.
        for (Object v : metrics.values()) {
            if (!(v instanceof Long)) {
                return false;
            }

            if (((Long) v) < 0) {
                return false;
            }
        }
        return true;
    }
}
