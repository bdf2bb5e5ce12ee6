/*
 * execute is empty, so this handler itself sends no result for the call.
 */
package com.dianping.titans.js.actions;

/**
 * A "business.module.method" call: the container hands it to the mtnb bridge, which answers it.
 */
public class BridgeJsHandler extends BaseJsHandler {
    @Override
    public void execute() {
    }
}
