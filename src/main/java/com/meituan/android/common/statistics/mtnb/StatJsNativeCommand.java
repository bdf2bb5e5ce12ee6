/*
 * Handles bridge requests whose source is "log". It reads the "data" string from the JSON payload,
 * passes it to Statistics.JsToNative, and sends a JSON reply through the BridgeHost stored by
 * setJsBridge. The reply map holds the request's command value under "callbackId" and a "data"
 * object. That object has status 0 and the parsed result on success, or status 1 with an error
 * message when the result is empty or any step throws. setJsBridge must run before execute handles
 * a log request, and execute always returns an empty string.
 */
package com.meituan.android.common.statistics.mtnb;

import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.JsonUtil;
import com.meituan.android.common.statistics.utils.LogUtil;
import com.meituan.android.interfaces.BridgeHost;
import com.meituan.android.interfaces.BridgeRequest;
import com.meituan.android.interfaces.CommandExecutor;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StatJsNativeCommand implements CommandExecutor {
    private static final String METHOD_LOG = "log";
    private static final String SUCCESS_MESSAGE = "success!";
    private static final String ERROR_MESSAGE = "server error!";
    private static final String KEY_CALLBACK_ID = "callbackId";
    private static final String KEY_DATA = "data";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_STATUS = "status";
    private BridgeHost jsNativeBridge;

    public String getVersion() {
        return "1.0";
    }

    @Override
    public void init() {
    }

    @Override
    public void setJsBridge(BridgeHost bridgeHost) {
        jsNativeBridge = bridgeHost;
    }

    @Override
    public void addListener(ResultListener resultListener) {
    }

    @Override
    public String execute(BridgeRequest request) {
        // Only the "log" source is handled; any other source gets no reply.
        if (METHOD_LOG.equals(request.getSource())) {
            String callBackId = request.getCommand();
            Map<String, Object> paramsMap = new HashMap<>();
            // The callback id goes into the map before the try block, so both the success and the
            // failure reply carry it.
            paramsMap.put(KEY_CALLBACK_ID, callBackId);
            try {
                JSONObject jsonObject = new JSONObject(request.getPayload());
                // getString throws if the payload has no "data" key, which leads to the catch
                // block and a status 1 reply.
                String log = jsonObject.getString(KEY_DATA);
                String ret = Statistics.JsToNative(log);
                JSONObject data = new JSONObject();
                // An empty or null result counts as failure. A non-empty result must itself parse
                // as a JSON object, or the constructor below throws and the catch block builds the
                // error reply.
                if (!TextUtils.isEmpty(ret)) {
                    data.put(KEY_DATA, new JSONObject(ret));
                    data.put(KEY_STATUS, 0);
                    data.put(KEY_MESSAGE, SUCCESS_MESSAGE);
                    paramsMap.put(KEY_DATA, data);
                } else {
                    data.put(KEY_STATUS, 1);
                    data.put(KEY_MESSAGE, ERROR_MESSAGE);
                    paramsMap.put(KEY_DATA, data);
                }
            } catch (Exception e) {
                LogUtil.e("statistics", "StatJsNativeCommand - execute: " + e.getMessage(), e);
                Map<String, Object> data = new HashMap<>();
                data.put(KEY_STATUS, 1);
                data.put(KEY_MESSAGE, ERROR_MESSAGE);
                paramsMap.put(KEY_DATA, data);
            }
            // This runs after either branch, so each log request sends exactly one reply.
            jsNativeBridge.loadScript(JsonUtil.mapToJSONString(paramsMap));

        }
        return "";
    }
}
