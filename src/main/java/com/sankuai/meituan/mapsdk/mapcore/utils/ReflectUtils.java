/*
 * Reflection helpers that print and log failures through MapLog and return null instead of
 * throwing, so callers must check the result.
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

import java.lang.reflect.Constructor;

public final class ReflectUtils {
    private static final ReflectUtils instance = new ReflectUtils();

    private ReflectUtils() {
    }

    /**
     * Returns null when the class cannot be found.
     */
    public static Class forName(String className) {
        Class clz = null;
        try {
            clz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            String errorMsg = e.toString();
            MapLog.error(errorMsg);
        }
        return clz;
    }

    public static Object newInstanceWithArgs(String className, Class[] args, Object... initArgs) {
        Object object = null;
        try {
            Class clz = Class.forName(className);
            // args holds the constructor's parameter types; setAccessible lets private
            // constructors be used, and any failure (missing class, missing constructor or an
            // exception inside it) yields null.
            Constructor<?> constructor = clz.getDeclaredConstructor(args);
            constructor.setAccessible(true);
            object = constructor.newInstance(initArgs);
        } catch (Exception e) {
            e.printStackTrace();
            String errorMsg = e.toString();
            MapLog.error(errorMsg);
        }
        return object;
    }
}
