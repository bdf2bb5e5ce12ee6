/*
 * Gson helpers over two shared static instances: the default one HTML-escapes characters in its
 * output, and the plain one leaves them as written.
 */
package com.garsanex.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonUtils {
    private static final Gson GSON = new Gson();
    /** Leaves characters such as = & < > as they are (they travel in the signed data parameter). */
    private static final Gson GSON_PLAIN = new GsonBuilder().disableHtmlEscaping().create();

    public static String toJson(Object src) {
        return GSON.toJson(src);
    }

    public static String toJsonUnescaped(Object src) {
        return GSON_PLAIN.toJson(src);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
