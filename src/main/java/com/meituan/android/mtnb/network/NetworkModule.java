/*
 * Registers the network module's single getNetworkType command with NetworkTypeHandler under the
 * module name network, with the version and namespace strings reported to the base module.
 */
package com.meituan.android.mtnb.network;

import com.meituan.android.mtnb.BaseModule;

public class NetworkModule extends BaseModule {

    public NetworkModule() throws Exception {
        super();
    }

    @Override
    protected void registerCommands() throws Exception {
        registerCommand("getNetworkType", NetworkTypeHandler.class);
    }

    @Override
    protected String getName() {
        return "network";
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
