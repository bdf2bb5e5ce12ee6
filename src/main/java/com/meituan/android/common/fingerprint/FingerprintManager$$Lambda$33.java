/*
 * Exposes the static FingerprintManager._lambda$setFingerprintInfo$27 as an InfoGetter that calls
 * it afresh on each get().
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;

import java.lang.invoke.LambdaForm$Hidden;

final class FingerprintManager$$Lambda$33 implements InfoGetter {
    private static final FingerprintManager$$Lambda$33 instance = new FingerprintManager$$Lambda$33();

    private FingerprintManager$$Lambda$33() {
    }

    /**
     * Returns the same stateless instance every time, built once when the class is initialized.
     */
    public static InfoGetter lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public Object get() {
        return FingerprintManager._lambda$setFingerprintInfo$27();
    }
}
