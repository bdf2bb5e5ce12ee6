/*
 * Adapts ErrorCallback to CheckSecurityFragment by forwarding each ApiException and its flag to
 * handleError and returning its boolean.
 */
package com.meituan.passport.mtui.retrievepassword;

import com.meituan.passport.callback.ErrorCallback;
import com.meituan.passport.exception.ApiException;

final class CheckSecurityErrorHandler implements ErrorCallback {
    private final CheckSecurityFragment fragment;

    private CheckSecurityErrorHandler(final CheckSecurityFragment fragment) {
        this.fragment = fragment;
    }

    public static ErrorCallback create(final CheckSecurityFragment fragment) {
        return new CheckSecurityErrorHandler(fragment);
    }

    /**
     * The return value is the fragment's own, unchanged; this class adds no error logic.
     */
    @Override
    public boolean handle(final ApiException exception, final boolean flag) {
        return fragment.handleError(exception, flag);
    }
}
