/*
 * flatMap step that takes the Yoda callback codes emitted before it and returns an observable from
 * the held fingerprint provider. That observable pairs the fingerprint with those codes, giving
 * the Pair that VerifyLoginFunc expects next.
 */
package com.meituan.passport.errorchain.rx;

import com.meituan.passport.core.FingerPrintProvider;
import com.meituan.passport.yoda.YodaConfirmFragment;

import rx.functions.Func1;

final class FingerPrintFunc implements Func1{
    private final FingerPrintProvider service;

    private FingerPrintFunc(FingerPrintProvider service){
        this.service = service;

    }
    public static Func1 create(FingerPrintProvider service){
        return new FingerPrintFunc(service);
    }

    @Override
    public Object call(Object param) {
        YodaConfirmFragment.YodaCallbackCodes responseAndRequest =
                (YodaConfirmFragment.YodaCallbackCodes)param;

        return YodaLoginHandler.fingerPrintVerify(service, responseAndRequest);
    }
}
