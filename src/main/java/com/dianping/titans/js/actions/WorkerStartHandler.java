/*
 * Prefetches the bundle for the page's scope via BundleManager and reports success; an empty scope
 * or a missing host fails with a message instead.
 */
package com.dianping.titans.js.actions;

import android.text.TextUtils;

import com.dianping.titans.js.JsHost;
import com.dianping.titans.service.BundleManager;

public class WorkerStartHandler extends BaseJsHandler {

    @Override
    public void execute() {
        String scope = getParams().argsJson.optString("scope");
        if (TextUtils.isEmpty(scope)) {
            failWithMessage("ill scope");
        } else {
            JsHost host = getHost();
            if (host == null) {
                failWithMessage("no host");
            } else {
                BundleManager.prefetch(host.getContext(), scope);
                succeed();
            }
        }
    }
}
