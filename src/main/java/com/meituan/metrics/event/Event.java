/*
 * Base for reported events: the constructor stamps the creation time, and toJson writes 'type' and
 * 'ts' before the subclass adds its fields through fillJson. A JSONException is printed and the
 * partly filled object is still returned.
 */
package com.meituan.metrics.event;

import com.meituan.metrics.util.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Event {

    private long timestamp;

    public Event() {
        this.timestamp = TimeUtils.now();
    }

    public abstract String getType();

    protected abstract void fillJson(JSONObject json) throws JSONException;

    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", getType());
            json.put("ts", timestamp);
            fillJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public boolean isValid() {
        return true;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
