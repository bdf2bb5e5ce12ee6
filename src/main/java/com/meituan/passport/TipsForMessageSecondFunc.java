/*
 * Maps an ApiException to a String via BindPhoneActivity.tipsForMessageSecond. It holds no state,
 * so getInstance returns one shared instance.
 */
package com.meituan.passport;

import com.meituan.passport.exception.ApiException;

import rx.functions.Func1;

final class TipsForMessageSecondFunc implements Func1<ApiException, String> {
    private static final TipsForMessageSecondFunc INSTANCE = new TipsForMessageSecondFunc();

    private TipsForMessageSecondFunc() {
    }

    public static Func1<ApiException, String> getInstance() {
        return INSTANCE;
    }

    @Override
    public String call(ApiException apiException) {
        return BindPhoneActivity.tipsForMessageSecond(apiException);
    }
}
