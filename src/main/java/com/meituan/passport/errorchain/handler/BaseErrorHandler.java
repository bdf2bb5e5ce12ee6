/*
 * Narrows the chain's convert step to ApiException: such errors go to handleApiException, whose
 * return value becomes the error passed on, while any other Throwable passes through unchanged.
 */
package com.meituan.passport.errorchain.handler;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.callback.ErrorCallback;
import com.meituan.passport.exception.ApiException;

/**
 * 基础的错误处理节点
 */
public abstract class BaseErrorHandler extends ViewErrorHandler {

    public BaseErrorHandler(Fragment fragment, ErrorCallback callback) {
        super(fragment, callback);
    }

    public BaseErrorHandler(FragmentActivity activity, ErrorCallback callback) {
        super(activity, callback);
    }

    /**
     * Return null to mark the error handled and stop the chain, or return an exception to hand it
     * to the next node.
     */
    protected abstract ApiException handleApiException(ApiException e);

    @Override
    protected Throwable convert(Throwable e) {
        Throwable result = e;
        if(e instanceof ApiException) {
            result = handleApiException((ApiException) e);
        }
        return result;
    }
}
