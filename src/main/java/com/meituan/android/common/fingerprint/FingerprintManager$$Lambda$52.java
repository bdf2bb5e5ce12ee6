/*
 * A stateless InfoGetter that returns FingerprintManager.storage() afresh on every get(), so one
 * shared instance serves all callers.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;

import java.lang.invoke.LambdaForm$Hidden;

final class FingerprintManager$$Lambda$52 implements InfoGetter {
    private static final FingerprintManager$$Lambda$52 instance = new FingerprintManager$$Lambda$52();

    private FingerprintManager$$Lambda$52() {
    }

    /**
     * Always returns the same object, which is created when the class is initialized.
     */
    public static InfoGetter lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public Object get() {
        return FingerprintManager.storage();
    }
}
