/*
 * Runs a JS call by handing its raw JSON params to the bridge's JsApi under the id from getApiId,
 * passing itself as the handler that reports the outcome.
 */
package com.dianping.titans.js;

import com.dianping.jsbridge.JsApi;
import com.dianping.jsbridge.JsBridge;

import org.json.JSONObject;

public abstract class PerformerJsHandler extends TypedJsHandler<JSONObject, JsBridgeResult> {
    public PerformerJsHandler() {
    }

    protected abstract int getApiId();

    @Override
    public boolean isSupported() {
        JsApi api = JsBridge.getJsApi();
        return api == null ? false : api.isPerformerApiSupported(this.getApiId());
    }

    @Override
    public void execute() {
        JsApi api = JsBridge.getJsApi();
        // A missing JsApi gives code -1 and an unsupported id gives -504; isSupported applies the
        // same two checks.
        if (api == null) {
            this.failWithCode(-1, "null performer");
        } else {
            int apiId = this.getApiId();
            if (!api.isPerformerApiSupported(apiId)) {
                this.failWithCode(-504, "method not implemented");
            } else {
                api.onPerform(apiId, this.getParams().params, this);
            }

        }
    }
}
