/*
 * Stateless shared Rx function that casts each input to ApiException and returns
 * BindPhoneActivity.tipsForMessageK for it. Any other input type throws ClassCastException.
 */
package com.meituan.passport;

import com.meituan.passport.exception.ApiException;

import rx.functions.Func1;

final class TipsForMessageKFunc implements Func1 { 

    private TipsForMessageKFunc() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object e) {
        return BindPhoneActivity.tipsForMessageK((ApiException) e);
    }

    private static final TipsForMessageKFunc instance = new TipsForMessageKFunc();
}
