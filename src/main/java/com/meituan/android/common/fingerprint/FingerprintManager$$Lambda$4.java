/*
 * Wraps a FingerprintManager as an InfoGetter. Each get() call reruns one of the manager's
 * instance methods and returns its result; nothing is cached here.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;

import java.lang.invoke.LambdaForm$Hidden;

final class FingerprintManager$$Lambda$4 implements InfoGetter {
    /**
     * Set once by the constructor. If it is null, get() throws NullPointerException, because get()
     * calls an instance method on it.
     */
    private final FingerprintManager arg$1;

    private FingerprintManager$$Lambda$4(FingerprintManager fingerprintManager) {
        this.arg$1 = fingerprintManager;
    }

    private static InfoGetter get$Lambda(FingerprintManager fingerprintManager) {
        return new FingerprintManager$$Lambda$4(fingerprintManager);
    }

    public static InfoGetter lambdaFactory$(FingerprintManager fingerprintManager) {
        return new FingerprintManager$$Lambda$4(fingerprintManager);
    }

    @Override
    @LambdaForm$Hidden
    public Object get() {
        return this.arg$1._lambda$setFingerprintInfo$1();
    }
}
