/*
 * Picks and gates the executor for a bridge request. Modules are asked in registration order, and
 * the first one that supports the request decides the result. Its executor is wired to the shared
 * listener before it is returned.
 */
package com.meituan.android.mtnb;

import com.meituan.android.interfaces.BridgeRequest;
import com.meituan.android.interfaces.CommandExecutor;
import com.meituan.android.interfaces.Module;
import com.meituan.android.mtnb.basicBusiness.core.CoreModule;

/**
 * The executor factory of the bridge: a request runs the command of the first registered module
 * that supports it. Commands run only for a page the container trusts (setTrusted) or after the
 * registry was enabled (the page's core.init check passed); that check itself always runs.
 */
public class BridgeExecutorFactory extends ModuleRegistry {
    /**
     * False until the container calls setTrusted; together with the inherited enabled flag, it
     * opens the gate for non-core commands.
     */
    private boolean trusted;

    public void setTrusted(boolean trusted) {
        this.trusted = trusted;
    }

    @Override
    public CommandExecutor createExecutor(BridgeRequest request) {
        if (request == null) {
            return null;
        }
        // Only the first supporting module counts: if it is gated or gives no executor, null is
        // returned and later modules are not tried.
        for (Module module : modules) {
            if (module.isSupport(request)) {
                // the page's own check (core.init) is what enables the registry
                if (!(trusted || enabled || module instanceof CoreModule)) {
                    return null;
                }
                CommandExecutor executor = module.getCommand(request);
                if (executor != null) {
                    // The inherited listener is attached here so every returned executor reports
                    // to it; a null executor gets none.
                    executor.addListener(listener);
                }
                return executor;
            }
        }
        return null;
    }
}
