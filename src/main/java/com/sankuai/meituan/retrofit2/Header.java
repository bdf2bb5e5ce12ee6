/*
 * Holds one immutable header name and value pair, as used by Headers and by multipart parts.
 */
package com.sankuai.meituan.retrofit2;

/**
 * One HTTP header: a name and its value.
 */
public final class Header {

    private final String name;

    private final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
