/*
 * Error callback that forwards the exception and the isLastErrorHandler flag to
 * InfoHandler.handleError and returns its answer; start attaches it to the ErrorMessageHandler in
 * the middle of the chain.
 */
package com.meituan.passport.yoda;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.callback.ErrorCallback;

final class InfoRetryHandler implements ErrorCallback {
    private final YodaHandler.InfoHandler handler;

    private InfoRetryHandler(YodaHandler.InfoHandler handler) {
        this.handler = handler;
    }

    public static ErrorCallback create(YodaHandler.InfoHandler handler) {
        return new InfoRetryHandler(handler);
    }

    @Override
    public boolean handle(ApiException e, boolean isLastErrorHandler) {
        return handler.handleError(e, isLastErrorHandler);
    }
}
