/*
 * Maps an ApiException to a String via BindPhoneActivity.tipsForMessage. One stateless instance is
 * shared by every caller.
 */
package com.meituan.passport;

import com.meituan.passport.exception.ApiException;

import rx.functions.Func1;

final class TipsForMessageFunc implements Func1<ApiException, String> {
    private static final TipsForMessageFunc INSTANCE = new TipsForMessageFunc();

    private TipsForMessageFunc() {
    }

    public static Func1<ApiException, String> getInstance() {
        return INSTANCE;
    }

    @Override
    public String call(ApiException apiException) {
        return BindPhoneActivity.tipsForMessage(apiException);
    }
}
