/*
 * Error callback that forwards the exception and the isLastErrorHandler flag to
 * InfoHandler.handleError and returns its answer; start attaches it to the NetworkErrorHandler at
 * the end of the chain.
 */
package com.meituan.passport.yoda;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.callback.ErrorCallback;

final class InfoFailHandler implements ErrorCallback {
    private final YodaHandler.InfoHandler handler;

    private InfoFailHandler(YodaHandler.InfoHandler handler) {
        this.handler = handler;
    }

    public static ErrorCallback create(YodaHandler.InfoHandler handler) {
        return new InfoFailHandler(handler);
    }

    @Override
    public boolean handle(ApiException e, boolean isLastErrorHandler) {
        return handler.handleError(e, isLastErrorHandler);
    }
}
