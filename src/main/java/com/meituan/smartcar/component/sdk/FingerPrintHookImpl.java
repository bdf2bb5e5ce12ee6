/*
 * Gives the passport module a device fingerprint on request: each call wraps the app's UUID in a
 * new info provider and lets a new FingerprintManager compute the fingerprint.
 */
package com.meituan.smartcar.component.sdk;

import com.meituan.android.common.fingerprint.FingerprintManager;
import com.meituan.passport.core.FingerPrintProvider;
import com.meituan.smartcar.component.passport.MTZCFingerprintInfoProvider;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.utils.CommonUtils;

import java.io.IOException;

/**
 * Supplies the device fingerprint to the passport module, built by the fingerprint SDK.
 */
public class FingerPrintHookImpl extends FingerPrintProvider {

    private RentalApplication mApplication;

    public FingerPrintHookImpl(RentalApplication application) {
        mApplication = application;
    }

    @Override
    protected String syncRequestfingerPrint() throws IOException {
        MTZCFingerprintInfoProvider provider = new MTZCFingerprintInfoProvider(CommonUtils.getUUID(mApplication));
        return new FingerprintManager(mApplication, provider).fingerprint();
    }
}
