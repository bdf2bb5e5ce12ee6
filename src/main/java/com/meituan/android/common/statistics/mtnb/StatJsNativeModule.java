/*
 * Claims bridge requests whose type is "stat", hands each one a new StatJsNativeCommand, and
 * describes itself through ModuleInfo.
 */
package com.meituan.android.common.statistics.mtnb;

import com.meituan.android.interfaces.BridgeRequest;
import com.meituan.android.interfaces.CommandExecutor;
import com.meituan.android.interfaces.Module;

public class StatJsNativeModule implements Module {
    private static final String MODULE_NAME = "stat";
    private static final String PROJECT_NAME = "mtalog";

    @Override
    public boolean isSupport(BridgeRequest request) {
        String type = request.getType();
        return type.equals(MODULE_NAME);
    }

    @Override
    public CommandExecutor getCommand(BridgeRequest request) {
        // A fresh executor is built on every call, so no bridge host is shared and each executor
        // needs its own setJsBridge call.
        return new StatJsNativeCommand();
    }

    @Override
    public ModuleInfo getInfo() {
        ModuleInfo moduleInfo = new ModuleInfo();
        moduleInfo.setVersion(PROJECT_NAME);
        moduleInfo.setName(MODULE_NAME);
        moduleInfo.setNamespace("2.2.0");
        return moduleInfo;
    }
}
