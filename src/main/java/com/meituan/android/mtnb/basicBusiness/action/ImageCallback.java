/*
 * Receives outcomes for an LLButtonAction.LLButtonResponder: a bitmap, a result without one, or an
 * error with method name, message and int code.
 */
package com.meituan.android.mtnb.basicBusiness.action;

import android.graphics.Bitmap;

public interface ImageCallback {
    void deliverImage(Bitmap bitmap, LLButtonAction.LLButtonResponder responder);

    void deliverResult(LLButtonAction.LLButtonResponder responder);

    void deliverError(String method, String error, int code, LLButtonAction.LLButtonResponder responder);
}
