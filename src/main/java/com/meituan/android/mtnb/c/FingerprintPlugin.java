/*
 * Declares the module named fingerprint, whose one command, getFingerprint, is handled by
 * FingerprintHandler, with the fixed version and namespace strings below.
 */
package com.meituan.android.mtnb.c;

import com.meituan.android.mtnb.BaseModule;

public class FingerprintPlugin extends BaseModule {

    public FingerprintPlugin() throws Exception {
    }

    @Override
    protected void registerCommands() throws Exception {
        registerCommand("getFingerprint", FingerprintHandler.class);
    }

    @Override
    protected String getName() {
        return "fingerprint";
    }

    @Override
    protected String getVersion() {
        return "basic";
    }

    @Override
    protected String getNamespace() {
        return "0.0.1";
    }
}
