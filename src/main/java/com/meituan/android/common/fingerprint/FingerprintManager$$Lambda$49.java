/*
 * Defers a lookup: the TelephonyManager is captured when the factory runs, and every get() hands
 * it to a static FingerprintManager method and returns that result anew.
 */
package com.meituan.android.common.fingerprint;

import android.telephony.TelephonyManager;

import com.meituan.android.common.fingerprint.utils.InfoGetter;

import java.lang.invoke.LambdaForm$Hidden;

final class FingerprintManager$$Lambda$49 implements InfoGetter {
    private final TelephonyManager arg$1;

    private FingerprintManager$$Lambda$49(TelephonyManager telephonyManager) {
        this.arg$1 = telephonyManager;
    }

    private static InfoGetter get$Lambda(TelephonyManager telephonyManager) {
        return new FingerprintManager$$Lambda$49(telephonyManager);
    }

    /**
     * A new wrapper is made on each call. The TelephonyManager is kept without a null check and
     * passed on exactly as given.
     */
    public static InfoGetter lambdaFactory$(TelephonyManager telephonyManager) {
        return new FingerprintManager$$Lambda$49(telephonyManager);
    }

    @Override
    @LambdaForm$Hidden
    public Object get() {
        return FingerprintManager._lambda$setFingerprintInfo$43(this.arg$1);
    }
}
