/*
 * Declares the module named proxy, whose one command, send, is handled by SendHandler, and reports
 * the fixed version and namespace strings returned below.
 */
package com.meituan.android.mtnb.basicBusiness.proxy;

import com.meituan.android.mtnb.BaseModule;

public class ProxyPlugin extends BaseModule {

    public ProxyPlugin() throws Exception {
    }

    @Override
    protected void registerCommands() throws Exception {
        registerCommand("send", SendHandler.class);
    }

    @Override
    protected String getName() {
        return "proxy";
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
