/*
 * Hands the call to SharkJsRequestHandler; when no Shark provider or service is present,
 * isSupported makes dispatch fail it with -504.
 */
package com.dianping.titans.js.actions;

import com.dianping.titans.shark.SharkEnvironment;
import com.dianping.titans.shark.SharkJsRequestHandler;

public class ShareHandler extends BaseJsHandler {

    @Override
    public boolean isSupported() {
        return SharkEnvironment.getProvider() != null && SharkEnvironment.getProvider().getSharkService() != null;
    }

    @Override
    public void execute() {
        new SharkJsRequestHandler(this).sendRequest();
    }

}
