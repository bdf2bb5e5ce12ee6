/*
 * Registers a script with the offline service worker attached to the host's WebView and turns the
 * asynchronous outcome into a status response.
 */
package com.dianping.titans.js.actions;

import com.dianping.titans.service.OfflineServiceWorker;
import com.dianping.titans.service.ServiceWorkerManager;

import org.json.JSONObject;

public class RegisterWorkerHandler extends BaseJsHandler {
    @Override
    public void execute() {
        String js = getParams().data.optString("script");
        String scope = getParams().data.optString("scope");

        OfflineServiceWorker handler = ServiceWorkerManager.getHandler(getHost().getWebView());
        // A WebView with no worker gets an immediate failure, and register is never called.
        if (handler == null) {
            sendResponse("{\"status\":\"fail\",\"errorMsg\":\"no worker\"}");
        } else {
            handler.register(scope, js, true, new OfflineServiceWorker.RegisterCallback() {
                @Override
                public void onResult(String req, int status, String data) {
                    // Status 0 is the only success value; any other status yields a failure.
                    if (status == 0) {
                        sendResponse("{\"status\":\"success\"}");
                    } else {
                        // quote escapes the message into a JSON string, and String.valueOf turns a
                        // null message into the text null; data a"b becomes "a\"b".
                        String newData = "{\"status\":\"fail\",\"errorMsg\":" + JSONObject.quote(String.valueOf(data)) + "}";
                        sendResponse(newData);
                    }
                }
            });
        }
    }
}
