/*
 * Adapts a FingerprintInfoProvider to InfoGetter. Each get() forwards the stored provider to the
 * static FingerprintManager._lambda$setFingerprintInfo$31 and returns that method's result, so the
 * work happens at call time.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.provider.FingerprintInfoProvider;
import com.meituan.android.common.fingerprint.utils.InfoGetter;

import java.lang.invoke.LambdaForm$Hidden;

final class FingerprintManager$$Lambda$37 implements InfoGetter {
    private final FingerprintInfoProvider arg$1;

    private FingerprintManager$$Lambda$37(FingerprintInfoProvider fingerprintInfoProvider) {
        this.arg$1 = fingerprintInfoProvider;
    }

    private static InfoGetter get$Lambda(FingerprintInfoProvider fingerprintInfoProvider) {
        return new FingerprintManager$$Lambda$37(fingerprintInfoProvider);
    }

    /**
     * Builds a new wrapper per call, the same as the private get$Lambda. The provider is stored
     * without a null check and passed through unchanged.
     */
    public static InfoGetter lambdaFactory$(FingerprintInfoProvider fingerprintInfoProvider) {
        return new FingerprintManager$$Lambda$37(fingerprintInfoProvider);
    }

    @Override
    @LambdaForm$Hidden
    public Object get() {
        return FingerprintManager._lambda$setFingerprintInfo$31(this.arg$1);
    }
}
