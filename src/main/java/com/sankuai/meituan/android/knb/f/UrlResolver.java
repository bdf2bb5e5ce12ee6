/*
 * Declares a single method that maps one URL string to a result string.
 */
package com.sankuai.meituan.android.knb.f;

public interface UrlResolver {
    /**
     * 转换url
     */
    String resolve(String url);
}
