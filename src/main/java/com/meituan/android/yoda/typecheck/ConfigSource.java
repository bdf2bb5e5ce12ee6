/*
 * Supplies the chooser's list as a fixed JSON array of {index, items:[{name, code}]} groups, which
 * callers parse themselves.
 */
package com.meituan.android.yoda.typecheck;

/**
 * The calling codes the country chooser lists, grouped by index letter.
 */
public final class ConfigSource {

    /**
     * The concatenation is a compile-time constant, so every call returns the same string; a
     * calling code such as +1 appears under more than one name, so code is not a unique key.
     */
    public static String getConfigJson() {
        return "[{\"index\":\"常用\",\"items\":[{\"name\":\"中国大陆\",\"code\":\"+86\"},{\"name\":\"中国香港\",\"code\":\"+852\"},"
                + "{\"name\":\"中国澳门\",\"code\":\"+853\"},{\"name\":\"中国台湾\",\"code\":\"+886\"}]},"
                + "{\"index\":\"J\",\"items\":[{\"name\":\"加拿大\",\"code\":\"+1\"}]},"
                + "{\"index\":\"M\",\"items\":[{\"name\":\"美国\",\"code\":\"+1\"}]},"
                + "{\"index\":\"R\",\"items\":[{\"name\":\"日本\",\"code\":\"+81\"}]},"
                + "{\"index\":\"Y\",\"items\":[{\"name\":\"英国\",\"code\":\"+44\"}]}]";
    }
}
