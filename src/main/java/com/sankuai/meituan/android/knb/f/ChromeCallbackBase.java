/*
 * Abstract base that declares WebChromeCallback but implements neither of its methods, leaving
 * both to subclasses.
 */
package com.sankuai.meituan.android.knb.f;

public abstract class ChromeCallbackBase implements WebChromeCallback {
}
