/*
 * Defers a lookup: the WifiManager is captured at creation, and each get() passes it to a static
 * FingerprintManager method and returns that result.
 */
package com.meituan.android.common.fingerprint;

import android.net.wifi.WifiManager;

import com.meituan.android.common.fingerprint.utils.InfoGetter;

import java.lang.invoke.LambdaForm$Hidden;

final class FingerprintManager$$Lambda$53 implements InfoGetter {
    private final WifiManager arg$1;

    private FingerprintManager$$Lambda$53(WifiManager wifiManager) {
        this.arg$1 = wifiManager;
    }

    private static InfoGetter get$Lambda(WifiManager wifiManager) {
        return new FingerprintManager$$Lambda$53(wifiManager);
    }

    /**
     * Returns a new wrapper per call. No null check is made, so the method receives the reference
     * as given.
     */
    public static InfoGetter lambdaFactory$(WifiManager wifiManager) {
        return new FingerprintManager$$Lambda$53(wifiManager);
    }

    @Override
    @LambdaForm$Hidden
    public Object get() {
        return FingerprintManager._lambda$setFingerprintInfo$46(this.arg$1);
    }
}
