/*
 * Stateless shared Rx function that casts each input to ApiException and returns
 * BindPhoneActivity.tipsForMessageJ for it. Any other input type throws ClassCastException.
 */
package com.meituan.passport;

import com.meituan.passport.exception.ApiException;

import rx.functions.Func1;

final class TipsForMessageJFunc implements Func1 { 

    private TipsForMessageJFunc() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object e) {
        return BindPhoneActivity.tipsForMessageJ((ApiException) e);
    }

    private static final TipsForMessageJFunc instance = new TipsForMessageJFunc();
}
