/*
 * Adapts the _lambda$setFingerprintInfo$16 method of a FingerprintManager to InfoGetter, so the
 * method runs each time get() is called instead of once up front.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;

import java.lang.invoke.LambdaForm$Hidden;

final class FingerprintManager$$Lambda$21 implements InfoGetter {
    /**
     * The manager whose method get() invokes. It is never checked for null, so a null fails only
     * when get() dereferences it.
     */
    private final FingerprintManager arg$1;

    private FingerprintManager$$Lambda$21(FingerprintManager fingerprintManager) {
        this.arg$1 = fingerprintManager;
    }

    private static InfoGetter get$Lambda(FingerprintManager fingerprintManager) {
        return new FingerprintManager$$Lambda$21(fingerprintManager);
    }

    public static InfoGetter lambdaFactory$(FingerprintManager fingerprintManager) {
        return new FingerprintManager$$Lambda$21(fingerprintManager);
    }

    @Override
    @LambdaForm$Hidden
    public Object get() {
        return this.arg$1._lambda$setFingerprintInfo$16();
    }
}
