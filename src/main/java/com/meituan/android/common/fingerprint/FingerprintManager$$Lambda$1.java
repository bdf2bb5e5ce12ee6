/*
 * Wraps a FingerprintManager so that calling get() on this InfoGetter runs its
 * _lambda$setFingerprintInfo$0 method at that moment, not when the wrapper is built.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;

import java.lang.invoke.LambdaForm$Hidden;

final class FingerprintManager$$Lambda$1 implements InfoGetter {
    /**
     * Assigned once in the constructor and never reassigned. A null value fails with a
     * NullPointerException only when get() first dereferences it.
     */
    private final FingerprintManager arg$1;

    private FingerprintManager$$Lambda$1(FingerprintManager fingerprintManager) {
        this.arg$1 = fingerprintManager;
    }

    private static InfoGetter get$Lambda(FingerprintManager fingerprintManager) {
        return new FingerprintManager$$Lambda$1(fingerprintManager);
    }

    public static InfoGetter lambdaFactory$(FingerprintManager fingerprintManager) {
        return new FingerprintManager$$Lambda$1(fingerprintManager);
    }

    @Override
    @LambdaForm$Hidden
    public Object get() {
        return this.arg$1._lambda$setFingerprintInfo$0();
    }
}
