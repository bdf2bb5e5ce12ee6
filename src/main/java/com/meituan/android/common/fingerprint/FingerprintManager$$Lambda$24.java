/*
 * Exposes the _lambda$setFingerprintInfo$19 method of a FingerprintManager through InfoGetter,
 * invoking it whenever get() is called.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;

import java.lang.invoke.LambdaForm$Hidden;

final class FingerprintManager$$Lambda$24 implements InfoGetter {
    /**
     * Fixed at construction, and every get() reuses this manager. A null value yields a
     * NullPointerException in get() rather than in the factory.
     */
    private final FingerprintManager arg$1;

    private FingerprintManager$$Lambda$24(FingerprintManager fingerprintManager) {
        this.arg$1 = fingerprintManager;
    }

    private static InfoGetter get$Lambda(FingerprintManager fingerprintManager) {
        return new FingerprintManager$$Lambda$24(fingerprintManager);
    }

    public static InfoGetter lambdaFactory$(FingerprintManager fingerprintManager) {
        return new FingerprintManager$$Lambda$24(fingerprintManager);
    }

    @Override
    @LambdaForm$Hidden
    public Object get() {
        return this.arg$1._lambda$setFingerprintInfo$19();
    }
}
