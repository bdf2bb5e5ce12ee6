/*
 * Treats a null collection and an empty one alike, so callers need one check instead of two.
 */
package com.meituan.smartcar.utils;

import java.util.Collection;

/**
 * 集合工具
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
