/*
 * Turns the _lambda$setFingerprintInfo$14 method of a given FingerprintManager into an InfoGetter
 * whose get() runs it on demand.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;

import java.lang.invoke.LambdaForm$Hidden;

final class FingerprintManager$$Lambda$19 implements InfoGetter {
    private final FingerprintManager arg$1;

    private FingerprintManager$$Lambda$19(FingerprintManager fingerprintManager) {
        this.arg$1 = fingerprintManager;
    }

    private static InfoGetter get$Lambda(FingerprintManager fingerprintManager) {
        return new FingerprintManager$$Lambda$19(fingerprintManager);
    }

    public static InfoGetter lambdaFactory$(FingerprintManager fingerprintManager) {
        return new FingerprintManager$$Lambda$19(fingerprintManager);
    }

    @Override
    @LambdaForm$Hidden
    public Object get() {
        // Dereferences the stored manager here, so a null passed to the factory shows up as a
        // NullPointerException at this point rather than at construction.
        return this.arg$1._lambda$setFingerprintInfo$14();
    }
}
