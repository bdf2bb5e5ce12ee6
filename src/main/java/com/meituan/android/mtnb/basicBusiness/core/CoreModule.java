/*
 * Declares the core module: registerCommands maps the command name init to WhitelistAction, and
 * the name, version and namespace strings are returned exactly as written.
 */
package com.meituan.android.mtnb.basicBusiness.core;

import com.meituan.android.mtnb.BaseModule;

/**
 * The page's core commands: "init" checks whether the page may use the bridge (WhitelistAction);
 * its success enables the registry for the page's other commands.
 */
public class CoreModule extends BaseModule {
    public CoreModule() throws Exception {
        super();
    }

    @Override
    protected void registerCommands() throws Exception {
        // init is the only command this module registers.
        registerCommand("init", WhitelistAction.class);
    }

    @Override
    protected String getName() {
        return "core";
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
