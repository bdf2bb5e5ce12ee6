/*
 * Adapter passed to onErrorResumeNext: each upstream error is cast to Throwable and replaced by
 * the observable that its RxErrorHandler returns from handleError.
 */
package com.meituan.passport.errorchain.rx;

import rx.functions.Func1;

final class ResumeErrorFunc implements Func1 {
    private final RxErrorHandler handler;

    private ResumeErrorFunc(RxErrorHandler handler) {

        this.handler = handler;
    }

    public static Func1 create(RxErrorHandler handler) {
        return new ResumeErrorFunc(handler);
    }

    @Override
    public Object call(Object o) {
        return handler.handleError((Throwable) o);
    }
}
