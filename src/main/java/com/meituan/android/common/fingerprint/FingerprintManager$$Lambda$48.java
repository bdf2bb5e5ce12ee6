/*
 * A stateless InfoGetter that calls FingerprintManager.procLastModifiedTime() on every get().
 * Because it holds no fields, one shared instance serves all callers.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;

import java.lang.invoke.LambdaForm$Hidden;

final class FingerprintManager$$Lambda$48 implements InfoGetter {
    private static final FingerprintManager$$Lambda$48 instance = new FingerprintManager$$Lambda$48();

    private FingerprintManager$$Lambda$48() {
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
        return FingerprintManager.procLastModifiedTime();
    }
}
