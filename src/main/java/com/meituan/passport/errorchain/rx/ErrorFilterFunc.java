/*
 * Stateless shared instance for onErrorResumeNext: an ApiException is re-emitted as the error,
 * while any other throwable becomes an empty stream that completes without a value.
 */
package com.meituan.passport.errorchain.rx;

import rx.functions.Func1;

/**
 * ApiException继续抛出,其他错误直接结束
 */
final class ErrorFilterFunc implements Func1 {
    private static final ErrorFilterFunc INSTANCE = new ErrorFilterFunc();

    private ErrorFilterFunc(){

    }
    public static Func1 instance(){
        return INSTANCE;
    }
    @Override
    public Object call(Object err) {
        Throwable throwable = (Throwable)err;
        return YodaLoginHandler.passThroughApiError(throwable);
    }
}
