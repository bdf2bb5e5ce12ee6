/*
 * Captures a TelephonyManager and defers the static call
 * FingerprintManager._lambda$setFingerprintInfo$15(manager) until get() is invoked, then returns
 * its result.
 */
package com.meituan.android.common.fingerprint;

import android.telephony.TelephonyManager;

import com.meituan.android.common.fingerprint.utils.InfoGetter;

import java.lang.invoke.LambdaForm$Hidden;

final class FingerprintManager$$Lambda$20 implements InfoGetter {
    /**
     * Set only by the private constructor. Outside code reaches it through lambdaFactory$, which
     * builds a new wrapper per call.
     */
    private final TelephonyManager arg$1;

    private FingerprintManager$$Lambda$20(TelephonyManager telephonyManager) {
        this.arg$1 = telephonyManager;
    }

    private static InfoGetter get$Lambda(TelephonyManager telephonyManager) {
        return new FingerprintManager$$Lambda$20(telephonyManager);
    }

    public static InfoGetter lambdaFactory$(TelephonyManager telephonyManager) {
        return new FingerprintManager$$Lambda$20(telephonyManager);
    }

    @Override
    @LambdaForm$Hidden
    public Object get() {
        return FingerprintManager._lambda$setFingerprintInfo$15(this.arg$1);
    }
}
