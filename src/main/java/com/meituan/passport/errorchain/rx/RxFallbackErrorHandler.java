/*
 * Ends an rx error chain by returning every ApiException unchanged as an error, so the request's
 * subscriber sees it; in RequestChain, that subscriber passes it to the view error handler.
 */
package com.meituan.passport.errorchain.rx;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;

import rx.Observable;

/**
 * Last node of an rx error chain: what no node before recovered goes on to the view error chain.
 */
public class RxFallbackErrorHandler<T> extends RxErrorHandler<T> {
    public RxFallbackErrorHandler(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public Observable<T> handleApiError(ApiException e, FragmentActivity activity) {
        return Observable.error(e);
    }
}
