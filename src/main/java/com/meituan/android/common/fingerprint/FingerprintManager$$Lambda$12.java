/*
 * Holds a TelephonyManager and, on each get(), passes it to the static
 * FingerprintManager._lambda$setFingerprintInfo$7, returning that result as the InfoGetter value.
 */
package com.meituan.android.common.fingerprint;

import android.telephony.TelephonyManager;

import com.meituan.android.common.fingerprint.utils.InfoGetter;

import java.lang.invoke.LambdaForm$Hidden;

final class FingerprintManager$$Lambda$12 implements InfoGetter {
    /**
     * Stored as given, with no null check. The value reaches the static method unchanged on every
     * get() call.
     */
    private final TelephonyManager arg$1;

    private FingerprintManager$$Lambda$12(TelephonyManager telephonyManager) {
        this.arg$1 = telephonyManager;
    }

    private static InfoGetter get$Lambda(TelephonyManager telephonyManager) {
        return new FingerprintManager$$Lambda$12(telephonyManager);
    }

    public static InfoGetter lambdaFactory$(TelephonyManager telephonyManager) {
        return new FingerprintManager$$Lambda$12(telephonyManager);
    }

    @Override
    @LambdaForm$Hidden
    public Object get() {
        return FingerprintManager._lambda$setFingerprintInfo$7(this.arg$1);
    }
}
