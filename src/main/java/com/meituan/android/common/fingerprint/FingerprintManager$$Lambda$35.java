/*
 * Turns the _lambda$setFingerprintInfo$29 method of a FingerprintManager into an InfoGetter,
 * running it on each get() call rather than when the wrapper is made.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;

import java.lang.invoke.LambdaForm$Hidden;

final class FingerprintManager$$Lambda$35 implements InfoGetter {
    private final FingerprintManager arg$1;

    private FingerprintManager$$Lambda$35(FingerprintManager fingerprintManager) {
        this.arg$1 = fingerprintManager;
    }

    private static InfoGetter get$Lambda(FingerprintManager fingerprintManager) {
        return new FingerprintManager$$Lambda$35(fingerprintManager);
    }

    /**
     * Always allocates a new wrapper, as get$Lambda does. The manager is not checked, so a null
     * fails only once get() dereferences it.
     */
    public static InfoGetter lambdaFactory$(FingerprintManager fingerprintManager) {
        return new FingerprintManager$$Lambda$35(fingerprintManager);
    }

    @Override
    @LambdaForm$Hidden
    public Object get() {
        return this.arg$1._lambda$setFingerprintInfo$29();
    }
}
