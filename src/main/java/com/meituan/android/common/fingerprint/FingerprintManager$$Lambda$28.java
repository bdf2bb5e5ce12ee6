/*
 * Supplies DeviceInfoUtils.getBrandVersion() as an InfoGetter value. The value is read each time
 * get() is called rather than stored.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.DeviceInfoUtils;
import com.meituan.android.common.fingerprint.utils.InfoGetter;

import java.lang.invoke.LambdaForm$Hidden;

final class FingerprintManager$$Lambda$28 implements InfoGetter {
    private static final FingerprintManager$$Lambda$28 instance = new FingerprintManager$$Lambda$28();

    private FingerprintManager$$Lambda$28() {
    }

    /**
     * Returns the single shared instance built at class initialization, so all callers receive the
     * same object.
     */
    public static InfoGetter lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public Object get() {
        return DeviceInfoUtils.getBrandVersion();
    }
}
