/*
 * Static helpers that convert between Java arrays and org.json JSONArray values; models go out
 * through each element's toJson and come back through an ElementFactory, which creates both the
 * typed array and each element.
 */
package com.dianping.titansmodel;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * Needed because generic code cannot create a T[] itself.
     */
    public static interface ElementFactory<T> {
        T fromJson(JSONObject json);

        T[] newArray(int size);
    }

    /**
     * Null or empty input gives an empty array, never null; null elements are skipped, so [a,
     * null, b] yields two entries.
     */
    public static <T extends JsonModel> JSONArray toJsonArray(final T[] elements) {
        JSONArray jsonArray = new JSONArray();
        if (null == elements || elements.length <= 0) {
            return jsonArray;
        }

        for (T t : elements) {
            if (t != null) {
                jsonArray.put(t.toJson());
            }
        }
        return jsonArray;
    }

    public static JSONArray toJsonStringArray(final String[] elements) {
        JSONArray jsonArray = new JSONArray();
        if (null == elements || elements.length <= 0) {
            return jsonArray;
        }

        for (String str : elements) {
            jsonArray.put(str);
        }
        return jsonArray;
    }

    public static <T> T[] fromJsonArray(JSONArray json, final ElementFactory<T> factory) {
        // Unlike the to-direction, null input returns null; entries that are not JSON objects
        // reach the factory as null.
        if (null == json) {
            return null;
        }

        int length = json.length();
        T[] array = factory.newArray(length);
        for (int i = 0; i < length; ++i) {
            array[i] = factory.fromJson(json.optJSONObject(i));
        }
        return array;
    }

    public static String[] toStringArray(JSONArray json) {
        if (null == json) {
            return null;
        }

        int length = json.length();
        String[] array = new String[length];
        for (int i = 0; i < length; ++i) {
            array[i] = json.optString(i);
        }
        return array;
    }
}
