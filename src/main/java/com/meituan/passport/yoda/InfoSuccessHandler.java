/*
 * Success callback that casts the result to BaseResult and hands it to InfoHandler.handleInfo,
 * which builds an SmsResponse from the request for the listener.
 */
package com.meituan.passport.yoda;

import com.meituan.passport.pojo.BaseResult;
import com.meituan.passport.callback.SuccessCallback;

final class InfoSuccessHandler implements SuccessCallback {
    private final YodaHandler.InfoHandler handler;

    private InfoSuccessHandler(YodaHandler.InfoHandler handler) {
        this.handler = handler;
    }

    public static SuccessCallback create(YodaHandler.InfoHandler handler) {
        return new InfoSuccessHandler(handler);
    }

    @Override
    public void onSuccess(Object param) {
        handler.handleInfo((BaseResult) param);
    }
}
