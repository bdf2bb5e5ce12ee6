/*
 * Declares two hooks that take WebChromeClient arguments, one for file chooser requests and one
 * for console messages; each returns a boolean.
 */
package com.sankuai.meituan.android.knb.f;

import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

public interface WebChromeCallback {
    boolean onFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
    boolean onConsoleMessage(ConsoleMessage consoleMessage);
}
