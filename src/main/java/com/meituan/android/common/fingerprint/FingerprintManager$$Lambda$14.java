/*
 * Defers a call to FingerprintManager._lambda$setFingerprintInfo$9 with the captured WifiManager
 * until get() is invoked on this InfoGetter.
 */
package com.meituan.android.common.fingerprint;

import android.net.wifi.WifiManager;

import com.meituan.android.common.fingerprint.utils.InfoGetter;

import java.lang.invoke.LambdaForm$Hidden;

final class FingerprintManager$$Lambda$14 implements InfoGetter {
    private final WifiManager arg$1;

    private FingerprintManager$$Lambda$14(WifiManager wifiManager) {
        this.arg$1 = wifiManager;
    }

    private static InfoGetter get$Lambda(WifiManager wifiManager) {
        return new FingerprintManager$$Lambda$14(wifiManager);
    }

    /**
     * Builds a new wrapper per call, as get$Lambda does, so each caller gets its own instance
     * bound to the given WifiManager.
     */
    public static InfoGetter lambdaFactory$(WifiManager wifiManager) {
        return new FingerprintManager$$Lambda$14(wifiManager);
    }

    @Override
    @LambdaForm$Hidden
    public Object get() {
        return FingerprintManager._lambda$setFingerprintInfo$9(this.arg$1);
    }
}
