/*
 * Binds a FingerprintInfoProvider to an InfoGetter. The provider is stored at creation, and each
 * get() passes it to a static FingerprintManager method and returns that method's result without
 * caching it.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.provider.FingerprintInfoProvider;
import com.meituan.android.common.fingerprint.utils.InfoGetter;

import java.lang.invoke.LambdaForm$Hidden;

final class FingerprintManager$$Lambda$58 implements InfoGetter {
    private final FingerprintInfoProvider arg$1;

    private FingerprintManager$$Lambda$58(FingerprintInfoProvider fingerprintInfoProvider) {
        this.arg$1 = fingerprintInfoProvider;
    }

    private static InfoGetter get$Lambda(FingerprintInfoProvider fingerprintInfoProvider) {
        return new FingerprintManager$$Lambda$58(fingerprintInfoProvider);
    }

    /**
     * Returns a new wrapper on every call. The provider is stored without a null check, so a null
     * reaches the static method unchanged.
     */
    public static InfoGetter lambdaFactory$(FingerprintInfoProvider fingerprintInfoProvider) {
        return new FingerprintManager$$Lambda$58(fingerprintInfoProvider);
    }

    @Override
    @LambdaForm$Hidden
    public Object get() {
        return FingerprintManager._lambda$setFingerprintInfo$51(this.arg$1);
    }
}
