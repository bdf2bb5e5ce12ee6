/*
 * Success callback that casts the result to BaseResult and hands it to CodeHandler.handleResult,
 * which turns it into a NoteSmsResponse for the listener.
 */
package com.meituan.passport.yoda;

import com.meituan.passport.pojo.BaseResult;
import com.meituan.passport.callback.SuccessCallback;

final class CodeSuccessHandler implements SuccessCallback {
    private final YodaHandler.CodeHandler handler;

    private CodeSuccessHandler(YodaHandler.CodeHandler handler) {
        this.handler = handler;
    }

    public static SuccessCallback create(YodaHandler.CodeHandler handler) {
        return new CodeSuccessHandler(handler);
    }

    @Override
    public void onSuccess(Object param) {
        handler.handleResult((BaseResult) param);
    }
}
