/*
 * Unregisters the given scope from the offline service worker bound to the host's WebView, then
 * reports success.
 */
package com.dianping.titans.js.actions;

import com.dianping.titans.service.OfflineServiceWorker;
import com.dianping.titans.service.ServiceWorkerManager;

/**
 * Titans：接入离线服务
 */

public class WorkerCloseHandler extends BaseJsHandler {

    @Override
    public void execute() {
        String scope = getParams().argsJson.optString("scope");
        OfflineServiceWorker handler = ServiceWorkerManager.getHandler(getHost().getWebView());
        if (handler == null) {
            // Goes through sendResponse, so the text is parsed as JSON and gets result next added.
            sendResponse("{\"status\":\"fail\",\"errorMsg\":\"no worker\"}");
        } else {
            handler.unregister(scope);
            succeed();
        }
    }
}
