/*
 * Stateless shared Rx function that casts each input to ApiException and returns
 * BindPhoneActivity.tipsForMessageI for it. Any other input type throws ClassCastException.
 */
package com.meituan.passport;

import com.meituan.passport.exception.ApiException;

import rx.functions.Func1;

final class TipsForMessageIFunc implements Func1 { 

    private TipsForMessageIFunc() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object e) {
        return BindPhoneActivity.tipsForMessageI((ApiException) e);
    }

    private static final TipsForMessageIFunc instance = new TipsForMessageIFunc();
}
