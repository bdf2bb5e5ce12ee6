package com.meituan.android.common.statistics.utils;

import org.json.JSONObject;

import java.util.Map;

/**
 * JSON helpers of statistics.
 */
public class JsonUtil {

    /**
     * Nested maps and lists become JSON objects and arrays.
     */
    public static String mapToJSONString(Map<String, Object> map) {
        return map == null ? "{}" : new JSONObject(map).toString();
    }
}
