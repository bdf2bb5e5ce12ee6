/*
 * Stateless two-argument Rx function served through one static instance. It casts both inputs to
 * Boolean and returns BindPhoneActivity.visibilityIfBothSecond applied to them.
 */
package com.meituan.passport;

import rx.functions.Func2;

final class BindPhoneCombineFunc implements Func2 { 

    private BindPhoneCombineFunc() {
    }

    public static Func2 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object toSetEnterText, Object errorResult) {
        return BindPhoneActivity.visibilityIfBothSecond((Boolean) toSetEnterText, (Boolean) errorResult);
    }

    private static final BindPhoneCombineFunc instance = new BindPhoneCombineFunc();
}
