/*
 * Sends OneId requests over HTTP with up to three attempts and exponential back-off between failed
 * ones. The static request goes through the Retrofit client from StatisticsApiRetrofit, parses the
 * body into RealResponse and reports failures to LogMonitor. The two sendRequest overloads instead
 * call OneIdNetworkTool.request, which records the HTTP code in a shared Status holder that the
 * retry loop checks. One overload returns the parsed JSON and reports non-200 results to
 * CatMonitorManager; the other passes the unionId to an INetworkCallback. Every method blocks the
 * calling thread, including during the back-off sleeps.
 */
package com.meituan.android.common.unionid.oneid.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.common.unionid.oneid.cat.CatMonitorManager;
import com.meituan.android.common.unionid.oneid.monitor.LogMonitor;
import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OneIdNetworkHandler {
    private static final String TAG = "OneIdNetworkHandler";

    /**
     * Receives the outcome of the callback overload of sendRequest: either the unionId string or a
     * failure signal.
     */
    public interface INetworkCallback {
        void onSuccess(String unionId);

        void onFailuer();
    }

    /**
     * Back-off delay in milliseconds, 2^retryCount seconds: retryCount 1, 2 and 3 give 2000, 4000
     * and 8000 ms.
     */
    private static long getWaitTimeExp(int retryCount) {
        return (long) Math.pow(2, retryCount)*1000;
    }

    /**
     * Returns the parsed body when the last response was 2xx, even if its body code was still
     * non-zero after three tries, and null otherwise. Any method other than PUT is sent as POST.
     */
    public static RealResponse request(Context context,String url, String requestBody, String methord) {
        Call call = null;
        RequestBody body = RequestBodyBuilder.build(requestBody.getBytes(), "application/json;charset=UTF-8");
        Response<RealResponse> response = null;
        try {
            call = StatisticsApiRetrofit.getInstance().postData(url, body);
            if(OneIdNetworkTool.PUT.equals(methord)){
                call = StatisticsApiRetrofit.getInstance().putData(url, body);
            }
            int retryCount = 1;
            response = null;
            // At most three attempts. A 200 with body code 0 stops the loop. A 200 with any other
            // code retries at once on a clone, because an executed Call cannot run again. Any
            // other response sleeps before the retry, and that sleep is also taken after the third
            // failure.
            do {
                response = call.execute();
                /**
                 * 最多请求3次
                 */
                if (response != null && 200 == response.code()) {
                    if (response.body().code == 0) {
                        break;
                    }
                    call = call.clone();
                } else {
                    call = call.clone();
                    Thread.sleep(getWaitTimeExp(retryCount));
                }
                retryCount++;
            } while (retryCount <= 3);
        } catch (Throwable th) {
            JSONObject detail = new JSONObject();
            try {
                detail.put("error", th.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogMonitor.watch("net_exception",th.getClass().getName(),detail);
            th.printStackTrace();
        }

        if (response != null && response.isSuccessful()) {
            return response.body();
        } else {
            // The tag is empty when no response arrived at all; otherwise it carries the HTTP
            // code, e.g. httpCode:500.
            JSONObject detailMap = new JSONObject();
            try {
                String tag ="";
                detailMap.put("req",requestBody);
                detailMap.put("url",url);
                detailMap.put("network",AppUtil.getNetWorkAvailable(context));
                if(response == null){
                    detailMap.put("response","null");
                }else{
                    detailMap.put("response",response.errorBody());
                    tag = "httpCode:"+response.code();
                }
                LogMonitor.watch("net", tag, detailMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    /**
     * Returns the body parsed as JSON, or null when the body is empty or any exception occurs,
     * such as invalid JSON or an interrupted sleep. A 2xx other than 200 is reported as an error,
     * but its body is still parsed.
     */
    public JSONObject sendRequest(Context context, String url, String requestBody, String methord) {

        JSONObject resultJson = null;
        try {
            // One Status serves all attempts. It starts at 0 and keeps the previous code if a
            // later attempt fails before a response code is read.
            OneIdNetworkTool.Status status = new OneIdNetworkTool.Status();
            long requestStart = System.currentTimeMillis();
            String response = null;
            int retryCount = 1;
            do {
                response = OneIdNetworkTool.request(url, requestBody, status, methord);
                if (status.mCode == 200) {
                    break;
                }
                // Sleeps 2, 4 and then 8 s, the last one after the third failure, so a call that
                // fails every time waits about 14 s on top of request time.
                Thread.sleep(getWaitTimeExp(retryCount));
                if (status.mCode == 200) {
                    break;
                }

                retryCount++;
            } while (retryCount <= 3);

            if (status.mCode != 200) {
                // Reports the URL, the code, the request and response lengths (0 for null) and the
                // time elapsed since the first attempt.
                CatMonitorManager.getInstance().startService(url, status.mCode, requestBody == null ? 0 : requestBody.length(), response == null ? 0 : response.length(), System.currentTimeMillis() - requestStart);

                AppUtil.LogReport(OneIdNetworkHandler.class, "http response error, code is: " + status.mCode + ", " + ((response == null) ? ", response is null" : (response + ", url: " + (url == null ? "url is null" : url) + ", network: " + (context == null ? "context is null" : AppUtil.getNetWorkAvailable(context)))));
                AppUtil.LogReport(OneIdNetworkHandler.class, "http req: " + (requestBody == null ? "params is null" : requestBody));
            }

            if (!TextUtils.isEmpty(response)) {
                resultJson = new JSONObject(response);
                return resultJson;
            }

            AppUtil.LogReport(OneIdNetworkHandler.class, "response is empty, http req: " + (requestBody == null ? "params is null" : requestBody));
            AppUtil.LogReport(OneIdNetworkHandler.class, "response is empty, " + ("code is: " + status.mCode + ", " + ((response == null) ? ", response is null" : (response + ", url: " + (url == null ? "url is null" : url) + ", network: " + (context == null ? "context is null" : AppUtil.getNetWorkAvailable(context))))));
            return null;
        } catch (Exception e) {
        }
        return resultJson;
    }

    /**
     * onSuccess fires only when the body has a "data" object; an empty or data-less response fires
     * onFailuer.
     */
    public void sendRequest(String url, String requestBody, final INetworkCallback callBack, String methord) {
        try {
            OneIdNetworkTool.Status status = new OneIdNetworkTool.Status();
            String response = null;
            int retryCount = 1;
            do {
                // Uses the same retry and back-off as the JSON overload but reports nothing. Only
                // whether a body came back matters; the final status code is not checked.
                response = OneIdNetworkTool.request(url, requestBody, status, methord);
                if (status.mCode == 200) {
                    break;
                }
                Thread.sleep(getWaitTimeExp(retryCount));
                if (status.mCode == 200) {
                    break;
                }
                retryCount++;
            } while (retryCount <= 3);

            if (!TextUtils.isEmpty(response)) {
                JSONObject resultJson = new JSONObject(response);
                JSONObject dataJson = null;
                // A data value that is not an object, or a missing unionId, throws here and ends
                // in onFailuer through the catch.
                if (resultJson.has("data")) {
                    dataJson = resultJson.getJSONObject("data");
                }
                if (dataJson != null) {
                    callBack.onSuccess(dataJson.getString("unionId"));
                } else {
                    callBack.onFailuer();
                }
            } else {
                callBack.onFailuer();
            }
        } catch (Exception e) {
            Log.e(TAG, "sendRequest: ", e);
            callBack.onFailuer();
        }
    }
}
