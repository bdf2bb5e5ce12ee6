/*
 * Binds a ConnectivityManager and, each time get() is called, hands it to the static
 * FingerprintManager._lambda$setFingerprintInfo$11, returning that method's result as the
 * InfoGetter value.
 */
package com.meituan.android.common.fingerprint;

import android.net.ConnectivityManager;

import com.meituan.android.common.fingerprint.utils.InfoGetter;

import java.lang.invoke.LambdaForm$Hidden;

final class FingerprintManager$$Lambda$16 implements InfoGetter {
    /**
     * Fixed at construction and never reassigned, so every get() on this wrapper reads the same
     * ConnectivityManager.
     */
    private final ConnectivityManager arg$1;

    private FingerprintManager$$Lambda$16(ConnectivityManager connectivityManager) {
        this.arg$1 = connectivityManager;
    }

    private static InfoGetter get$Lambda(ConnectivityManager connectivityManager) {
        return new FingerprintManager$$Lambda$16(connectivityManager);
    }

    public static InfoGetter lambdaFactory$(ConnectivityManager connectivityManager) {
        return new FingerprintManager$$Lambda$16(connectivityManager);
    }

    @Override
    @LambdaForm$Hidden
    public Object get() {
        return FingerprintManager._lambda$setFingerprintInfo$11(this.arg$1);
    }
}
