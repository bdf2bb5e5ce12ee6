/*
 * Static facade over one shared Gson with default settings; every method forwards to the matching
 * Gson fromJson or toJson call, and Gson's exceptions reach the caller unchanged.
 */
package com.braretix.net;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;

public class Convert {
    private static Gson create() {
        return GsonHolder.sGson;
    }

    /**
     * Holder-class idiom: the Gson is built when create() first touches GsonHolder, and JVM class
     * initialization runs that only once, even across threads.
     */
    private static class GsonHolder {
        private static Gson sGson = new Gson();
    }

    public static <T> T fromJson(JsonReader reader, Type type) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(reader, type);
    }
    public static <T> T fromJson(Reader json, Class<T> classOfT) throws JsonSyntaxException, JsonIOException {
        return create().fromJson(json, classOfT);
    }
    /**
     * The Type overloads cover generic targets, such as a List of some model, which a plain Class
     * cannot express.
     */
    public static <T> T fromJson(Reader json, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, typeOfT);
    }
    public static <T> T fromJson(String json, Class<T> classOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, classOfT);
    }
    public static <T> T fromJson(String json, Type typeOfT) {
        return create().fromJson(json, typeOfT);
    }
    public static String toJson(Object src) {
        return create().toJson(src);
    }
    public static String toJson(Object src, Type typeOfSrc) {
        return create().toJson(src, typeOfSrc);
    }

}
