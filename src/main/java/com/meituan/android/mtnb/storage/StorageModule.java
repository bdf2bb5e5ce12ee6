/*
 * Registers the storage module's store and retrieve commands with StoreHandler and RetrieveHandler
 * under the module name storage; both handlers use the one preferences file in StorageUtil.
 */
package com.meituan.android.mtnb.storage;

import com.meituan.android.mtnb.BaseModule;

public class StorageModule extends BaseModule {

    public StorageModule() throws Exception {
        super();
    }

    @Override
    protected void registerCommands() throws Exception {
        registerCommand("store", StoreHandler.class);
        registerCommand("retrieve", RetrieveHandler.class);
    }

    @Override
    protected String getName() {
        return "storage";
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
