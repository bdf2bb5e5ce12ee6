/*
 * Declares a source that supplies a String on demand through getText.
 */
package com.sankuai.meituan.android.knb.f;

public interface TextProvider {
    String getText();
}
