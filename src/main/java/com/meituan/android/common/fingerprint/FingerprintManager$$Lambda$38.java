/*
 * Routes get() to the static FingerprintManager._lambda$setFingerprintInfo$33, which takes no
 * arguments and runs on each call.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;

import java.lang.invoke.LambdaForm$Hidden;

final class FingerprintManager$$Lambda$38 implements InfoGetter {
    /**
     * Built once at class initialization and returned by every lambdaFactory$ call, since the
     * wrapper carries no state.
     */
    private static final FingerprintManager$$Lambda$38 instance = new FingerprintManager$$Lambda$38();

    private FingerprintManager$$Lambda$38() {
    }

    public static InfoGetter lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public Object get() {
        return FingerprintManager._lambda$setFingerprintInfo$33();
    }
}
