/*
 * Exposes FingerprintManager.root() through InfoGetter, so it is evaluated only when get() is
 * called.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;

import java.lang.invoke.LambdaForm$Hidden;

final class FingerprintManager$$Lambda$11 implements InfoGetter {
    /**
     * Created once at class initialization. It holds no state, so lambdaFactory$ hands the same
     * object to every caller.
     */
    private static final FingerprintManager$$Lambda$11 instance = new FingerprintManager$$Lambda$11();

    private FingerprintManager$$Lambda$11() {
    }

    public static InfoGetter lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public Object get() {
        return FingerprintManager.root();
    }
}
