/*
 * Stateless shared Rx function that casts each input to ApiException and returns
 * BindPhoneActivity.tipsForMessageL for it. Any other input type throws ClassCastException.
 */
package com.meituan.passport;

import com.meituan.passport.exception.ApiException;

import rx.functions.Func1;

final class TipsForMessageLFunc implements Func1 { 

    private TipsForMessageLFunc() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object e) {
        return BindPhoneActivity.tipsForMessageL((ApiException) e);
    }

    private static final TipsForMessageLFunc instance = new TipsForMessageLFunc();
}
