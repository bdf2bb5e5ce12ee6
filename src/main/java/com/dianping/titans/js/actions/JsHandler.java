/*
 * Contract a container drives for one bridge call: it binds the host, parses the call URL into
 * JsParams, runs the call, answers through sendResult or sendResponse, and forwards activity
 * results, permission results and destruction.
 */
package com.dianping.titans.js.actions;

import android.content.Intent;

import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.JsParams;

import org.json.JSONObject;

/**
 * One bridge call from the page.
 */
public interface JsHandler {
    void setHost(JsHost host);

    void parseUrl(String url) throws Exception;

    JsParams getParams();

    void handle();

    void dispatch();

    void sendResult(JSONObject jsonObject);

    void sendResponse(String response);

    void onActivityResult2(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onDestroy();
}
