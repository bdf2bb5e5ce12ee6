/*
 * Registers this handler with the host under the page's action name, then reports success.
 */
package com.dianping.titans.js.actions;

public class RegisterActionHandler extends BaseJsHandler {

    @Override
    public void execute() {
        String action = getParams().argsJson.optString("action");
        getHost().registerAction(action, this);
        succeed();
    }

}
