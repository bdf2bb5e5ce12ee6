/*
 * Routes get() to the static, argument-free FingerprintManager._lambda$setFingerprintInfo$10,
 * which runs again on each call.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;

import java.lang.invoke.LambdaForm$Hidden;

final class FingerprintManager$$Lambda$15 implements InfoGetter {
    /**
     * The single stateless instance, made at class load and returned by every lambdaFactory$ call.
     */
    private static final FingerprintManager$$Lambda$15 instance = new FingerprintManager$$Lambda$15();

    private FingerprintManager$$Lambda$15() {
    }

    public static InfoGetter lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public Object get() {
        return FingerprintManager._lambda$setFingerprintInfo$10();
    }
}
