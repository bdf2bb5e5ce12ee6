/*
 * Registers the message module's three commands, mapping the names subscribe, unsubscribe and
 * publish to their handler classes under the module name message, with the version and namespace
 * strings reported to the base module.
 */
package com.meituan.android.mtnb.message;

import com.meituan.android.mtnb.BaseModule;

public class MessageModule extends BaseModule {

    public MessageModule() throws Exception {
        super();
    }

    @Override
    protected void registerCommands() throws Exception {
        registerCommand("subscribe", SubscribeHandler.class);
        registerCommand("unsubscribe", UnsubscribeHandler.class);
        registerCommand("publish", PublishHandler.class);
    }

    @Override
    protected String getName() {
        return "message";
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
