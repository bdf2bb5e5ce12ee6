/*
 * Always reports itself unsupported, and its execute does nothing, so it never answers a call
 * itself.
 */
package com.dianping.titans.js.actions;

/**
 * A "namespace.method" call of another business (JsApiWhitelist); this app implements none of them.
 */
public class BridgeProxyJsHandler extends BaseJsHandler {
    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public void execute() {
    }
}
