/*
 * Reports success immediately and reads neither parameters nor host.
 */
package com.dianping.titans.js.actions;

/**
 * Always succeed
 */
public class SucceedHandler extends BaseJsHandler {
    @Override
    public void execute() {
        succeed();
    }
}
