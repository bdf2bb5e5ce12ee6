/*
 * Converts between JSON text and objects with a new default Gson on each call, so mapToString
 * output is HTML-escaped, unlike JsonUtils.toJsonUnescaped.
 */
package com.garsanex.utils;

import com.google.gson.Gson;

import java.util.Map;

/**
 * JSON 文本与对象互转
 */
public class ParamUtils {

    public static <T> T parse(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }

    /** The request parameters as the JSON text sent (and signed) as data. */
    public static String mapToString(Map<String, ?> params) {
        return new Gson().toJson(params);
    }
}
