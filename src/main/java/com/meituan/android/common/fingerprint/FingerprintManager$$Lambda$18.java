/*
 * Wraps a TelephonyManager so that each get() call forwards it to the static
 * FingerprintManager._lambda$setFingerprintInfo$13 and returns the result. Nothing is computed
 * before then.
 */
package com.meituan.android.common.fingerprint;

import android.telephony.TelephonyManager;

import com.meituan.android.common.fingerprint.utils.InfoGetter;

import java.lang.invoke.LambdaForm$Hidden;

final class FingerprintManager$$Lambda$18 implements InfoGetter {
    private final TelephonyManager arg$1;

    private FingerprintManager$$Lambda$18(TelephonyManager telephonyManager) {
        this.arg$1 = telephonyManager;
    }

    private static InfoGetter get$Lambda(TelephonyManager telephonyManager) {
        return new FingerprintManager$$Lambda$18(telephonyManager);
    }

    /**
     * Allocates a fresh wrapper on each call, as get$Lambda does, so separate callers never share
     * one. A null manager is accepted here.
     */
    public static InfoGetter lambdaFactory$(TelephonyManager telephonyManager) {
        return new FingerprintManager$$Lambda$18(telephonyManager);
    }

    @Override
    @LambdaForm$Hidden
    public Object get() {
        return FingerprintManager._lambda$setFingerprintInfo$13(this.arg$1);
    }
}
