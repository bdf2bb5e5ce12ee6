/*
 * Maps an ApiException to a String via BindPhoneActivity.tipsForMessageThird. One stateless
 * instance is shared by every caller.
 */
package com.meituan.passport;

import com.meituan.passport.exception.ApiException;

import rx.functions.Func1;

final class TipsForMessageThirdFunc implements Func1<ApiException, String> {
    private static final TipsForMessageThirdFunc INSTANCE = new TipsForMessageThirdFunc();

    private TipsForMessageThirdFunc() {
    }

    public static Func1<ApiException, String> getInstance() {
        return INSTANCE;
    }

    @Override
    public String call(ApiException apiException) {
        return BindPhoneActivity.tipsForMessageThird(apiException);
    }
}
