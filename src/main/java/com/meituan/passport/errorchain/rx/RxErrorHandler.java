/*
 * Base of the Rx error chain: onErrorResume wraps an observable so that each node, from this one
 * to the tail, can replace an error with an observable of its own. Errors that are not
 * ApiException, and any error after the activity has been collected, are rethrown as they are.
 */
package com.meituan.passport.errorchain.rx;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.errorchain.ChainNode;
import com.meituan.passport.exception.ApiException;

import java.lang.ref.WeakReference;

import rx.Observable;

/**
 * 处理rx网络请求的链条事件
 */
public abstract class RxErrorHandler<T> extends ChainNode<RxErrorHandler<T>> {
    private WeakReference<FragmentActivity> activityRef;

    public RxErrorHandler(FragmentActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * 处理api错误
     * @param e 错误信息
     * @param activity 根据不同的错误传入activity
     * @return 返回处理结果Observable
     */
    public abstract Observable<T> handleApiError(ApiException e, FragmentActivity activity);

    /**
     * 处理错误信息，只有ApiException且activity仍存在时才交给handleApiError
     * @param e 错误信息
     * @return 返回处理结果Observable
     */
    public Observable<T> handleError(Throwable e) {
        if (e instanceof ApiException) {
            FragmentActivity activity = activityRef.get();
            if (activity != null) {
                return handleApiError((ApiException) e, activity);
            }
        }

        return Observable.error(e);
    }

    public final Observable<T> onErrorResume(Observable<T> observable) {
        Observable<T> result = observable.onErrorResumeNext(ResumeErrorFunc.create(this));
        // Each node wraps the observable already wrapped by the nodes before it, so the tail's
        // resume sits outermost and sees whatever error the earlier nodes rethrow.
        return getNext() == null ? result : getNext().onErrorResume(result);
    }
}
