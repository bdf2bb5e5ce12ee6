/*
 * Delegates all title handling to the inherited SetTitleHandler behaviour.
 */
package com.dianping.titans.js.actions;

public class SetTitleByIdHandler extends SetTitleHandler {
    @Override
    public void execute() {
        super.execute();
        String handlerId = getParams().data.optString("handlerId");
    }
}
