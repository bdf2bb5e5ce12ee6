/*
 * Stores a TelephonyManager and, when get() runs, passes it to the static
 * FingerprintManager._lambda$setFingerprintInfo$23, returning that result as the InfoGetter value.
 */
package com.meituan.android.common.fingerprint;

import android.telephony.TelephonyManager;

import com.meituan.android.common.fingerprint.utils.InfoGetter;

import java.lang.invoke.LambdaForm$Hidden;

final class FingerprintManager$$Lambda$29 implements InfoGetter {
    /**
     * Assigned once and never changed. It is forwarded as-is, so how a null is treated depends on
     * the static method.
     */
    private final TelephonyManager arg$1;

    private FingerprintManager$$Lambda$29(TelephonyManager telephonyManager) {
        this.arg$1 = telephonyManager;
    }

    private static InfoGetter get$Lambda(TelephonyManager telephonyManager) {
        return new FingerprintManager$$Lambda$29(telephonyManager);
    }

    public static InfoGetter lambdaFactory$(TelephonyManager telephonyManager) {
        return new FingerprintManager$$Lambda$29(telephonyManager);
    }

    @Override
    @LambdaForm$Hidden
    public Object get() {
        return FingerprintManager._lambda$setFingerprintInfo$23(this.arg$1);
    }
}
