/*
 * A stateless Comparator whose single shared instance orders ScanResult objects by delegating each
 * comparison to a static FingerprintManager method, which alone decides the order.
 */
package com.meituan.android.common.fingerprint;

import android.net.wifi.ScanResult;

import java.lang.invoke.LambdaForm$Hidden;
import java.util.Comparator;

final class FingerprintManager$$Lambda$63 implements Comparator {
    private static final FingerprintManager$$Lambda$63 instance = new FingerprintManager$$Lambda$63();

    private FingerprintManager$$Lambda$63() {
    }

    public static Comparator lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public int compare(Object first, Object second) {
        // Both arguments are cast to ScanResult, so passing any other type throws
        // ClassCastException before the comparison runs.
        return FingerprintManager._lambda$scanResultToWifiMacInfo$56((ScanResult) first, (ScanResult) second);
    }
}
