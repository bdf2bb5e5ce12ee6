/*
 * Chain node that consumes an ApiException only when its code is in the set given at construction
 * and the callback turns it down; every other error goes on to the next node.
 */
package com.meituan.passport.errorchain.handler;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.callback.ErrorCallback;
import com.meituan.passport.exception.ApiException;

import java.util.Arrays;
import java.util.List;

/**
 * 根据错误码处理对应错误
 */
public class ApiCodeErrorHandler extends BaseErrorHandler {

    /**
     * 该错误处理节点可以处理的错误码
     */
    List<Integer> allowedCodes;

    public ApiCodeErrorHandler(Fragment fragment, ErrorCallback callback, Integer... apiCode) {
        super(fragment, callback);
        allowedCodes = Arrays.asList(apiCode);
    }

    public ApiCodeErrorHandler(FragmentActivity activity, ErrorCallback callback, Integer... apiCode) {
        super(activity, callback);
        allowedCodes = Arrays.asList(apiCode);
    }

    @Override
    protected ApiException handleApiException(ApiException e) {
        ApiException result = e;
        // Null, meaning handled, is returned only when a callback exists, the code is listed and
        // callback.handle(e, false) returns false; e.g. with codes {1, 2} and e.code 2, a true
        // from handle passes e on and a false consumes it.
        if (callback != null && e != null && allowedCodes != null
                && allowedCodes.contains(e.code) && !callback.handle(e, false)) {
                result = null;
        }
        return result;
    }
}
