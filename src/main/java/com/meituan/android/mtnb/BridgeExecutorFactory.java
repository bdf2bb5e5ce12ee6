package com.meituan.android.mtnb;

import android.text.TextUtils;

import com.meituan.android.interfaces.BridgeRequest;
import com.meituan.android.interfaces.CommandExecutor;
import com.meituan.android.interfaces.Module;

/**
 * The executor factory of the bridge: a request "business.module.method" runs the command that
 * the module named module of business registered for method. Commands run only for a page the
 * container trusts (setTrusted) or after the registry was enabled.
 */
public class BridgeExecutorFactory extends ModuleRegistry {
    private boolean trusted;

    public void setTrusted(boolean trusted) {
        this.trusted = trusted;
    }

    @Override
    public CommandExecutor createExecutor(BridgeRequest request) {
        if (request == null || !(trusted || enabled)) {
            return null;
        }
        for (Module module : modules) {
            if (module instanceof BaseModule) {
                BaseModule baseModule = (BaseModule) module;
                // a module's business name is what its getVersion() returns
                if (TextUtils.equals(baseModule.getVersion(), request.getScheme())
                        && TextUtils.equals(baseModule.getName(), request.getType())) {
                    Class<? extends CommandExecutor> commandClass = baseModule.commands.get(request.getSource());
                    if (commandClass == null) {
                        return null;
                    }
                    try {
                        CommandExecutor executor = commandClass.newInstance();
                        executor.addListener(listener);
                        return executor;
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }
}
