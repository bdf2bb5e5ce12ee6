/*
 * A single-method hook for a failed passport request; it receives the ApiException and whether the
 * error came through the rx path.
 */
package com.meituan.passport.callback;

import com.meituan.passport.exception.ApiException;

/**
 * Sees a failed request first; returning false keeps the error chain from showing its message.
 */
public interface ErrorCallback {
    boolean handle(ApiException e, boolean fromRx);
}
