/*
 * map step that binds one set of Yoda callback codes and turns each fingerprint String into a Pair
 * of those codes and the fingerprint, in that order.
 */
package com.meituan.passport.errorchain.rx;

import com.meituan.passport.yoda.YodaConfirmFragment;

import rx.functions.Func1;

final class YodaInputFunc implements Func1 {
    private final YodaConfirmFragment.YodaCallbackCodes input;
    private YodaInputFunc(YodaConfirmFragment.YodaCallbackCodes input){
        this.input = input;
    }
    public static Func1 create(YodaConfirmFragment.YodaCallbackCodes input){
        return new YodaInputFunc(input);
    }

    @Override
    public Object call(Object param) {
        String fingerPrint = (String)param;
        return YodaLoginHandler.toPair(input, fingerPrint);
    }
}
