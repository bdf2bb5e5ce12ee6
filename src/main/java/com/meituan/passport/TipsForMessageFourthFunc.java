/*
 * Maps an ApiException to a String via BindPhoneActivity.tipsForMessageFourth. It holds no state,
 * so getInstance returns one shared instance.
 */
package com.meituan.passport;

import com.meituan.passport.exception.ApiException;

import rx.functions.Func1;

final class TipsForMessageFourthFunc implements Func1<ApiException, String> {
    private static final TipsForMessageFourthFunc INSTANCE = new TipsForMessageFourthFunc();

    private TipsForMessageFourthFunc() {
    }

    public static Func1<ApiException, String> getInstance() {
        return INSTANCE;
    }

    @Override
    public String call(ApiException apiException) {
        return BindPhoneActivity.tipsForMessageFourth(apiException);
    }
}
