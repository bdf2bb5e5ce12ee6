/*
 * Registers the six commands of the system module, mapping each command name the page calls, such
 * as alert or getContactList, to the handler class that builds its result. The three getters
 * return fixed strings for the module's name, version and namespace.
 */
package com.meituan.android.mtnb.system;

import com.meituan.android.mtnb.BaseModule;

public class SystemApiModule extends BaseModule {
    public SystemApiModule() throws Exception {
        super();
    }

    @Override
    protected void registerCommands() throws Exception {
        registerCommand("isInstalledApp", IsInstalledHandler.class);
        registerCommand("alert", AlertHandler.class);
        registerCommand("confirm", ConfirmHandler.class);
        registerCommand("prompt", PromptHandler.class);
        registerCommand("sendSMS", SendSmsHandler.class);
        registerCommand("getContactList", ContactListHandler.class);
    }

    @Override
    protected String getName() {
        return "system";
    }

    @Override
    protected String getVersion() {
        return "basic";
    }

    @Override
    protected String getNamespace() {
        return "1.0";
    }
}
