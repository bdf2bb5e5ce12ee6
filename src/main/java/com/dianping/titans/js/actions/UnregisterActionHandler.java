/*
 * Passes the page's action name to the host's notifyEvent, then reports success.
 */
package com.dianping.titans.js.actions;

public class UnregisterActionHandler extends BaseJsHandler {

    @Override
    public void execute() {
        String action = getParams().argsJson.optString("action");
        getHost().notifyEvent(action);
        succeed();
    }
}
