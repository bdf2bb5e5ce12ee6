/*
 * Accepts a class name only if it is non-empty and starts with one of four fixed package prefixes.
 */
package com.dianping.codelog.b;

public class PackageFilter {

    public static boolean isAllowedPackage(String className) {
        return className != null && !className.isEmpty() &&
                (className.startsWith("com.dianping.") ||
                        className.startsWith("com.meituan.") ||
                        className.startsWith("com.sankuai.") || className.startsWith("com.google.zxing."));
    }
}
