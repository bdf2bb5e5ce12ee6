/*
 * Runs an HTTP request described by a JS bridge call's parameters and hands the outcome back
 * through the same BaseJsHandler. sendRequest checks that SharkEnvironment is set up and reads
 * url, method, contentType, withCredentials and data. It can attach the WebView cookies for the
 * URL, then enqueues a GET or POST through the SharkApi built by RetrofitProvider.
 * ResponseCallback receives the reply asynchronously, packs body text, status and headers into
 * JSON for jsHandler.sendResult, and copies Set-Cookie headers into the WebView cookie store.
 * Every failure path ends in jsHandler.failWithCode with a negative code instead of a result.
 */
package com.dianping.titans.shark;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.dianping.titans.js.actions.BaseJsHandler;
import com.dianping.titans.util.WebCookieSync;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpCookie;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理Shark JS请求
 */
public final class SharkJsRequestHandler {

    /**
     * The bridge call whose params drive the request and which receives either sendResult or
     * failWithCode; both the outer class and ResponseCallback report through it.
     */
    private final BaseJsHandler jsHandler;

    /**
     * Null is rejected at construction, so the asynchronous callback never has to check jsHandler.
     */
    public SharkJsRequestHandler(BaseJsHandler jsHandler) {
        if (jsHandler == null) {
            throw new NullPointerException("jsHandler cannot be null");
        }
        this.jsHandler = jsHandler;
    }

    /**
     * Reads the stream to its end in 512-byte chunks and decodes the bytes with the platform
     * default charset through ByteArrayOutputStream.toString(). A null stream or any IOException
     * yields an empty string, so a partly read body is dropped rather than returned.
     */
    private String readStream(InputStream stream) {
        if (stream == null) {
            return "";
        }
        byte[] buffer = new byte[512];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            int count = 0;
            while ((count = stream.read(buffer)) != -1 ) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            return "";
        }
        return out.toString();
    }

    private String getCookieForUrl(String url) {
        CookieManager manager = CookieManager.getInstance();
        return manager.getCookie(url);
    }

    /**
     * Flattens headers into one JSON object keyed by header name. With duplicate names, put
     * overwrites, so only the last value survives: two Set-Cookie headers leave just the second. A
     * header that JSONObject rejects is skipped, and a null or empty list gives {}.
     */
    private JSONObject headersToJson(List<Header> headers){
        JSONObject headerRes = new JSONObject();
        if(headers != null && headers.size() > 0){
            for(Header header: headers) {
                try {
                    headerRes.put(header.getName(), header.getValue());
                } catch (JSONException ignored) { }
            }
        }
        return headerRes;
    }

    private void reportError(int code, String msg) {
        jsHandler.failWithCode(code, msg);
    }

    /**
     * Parses one Set-Cookie value into HttpCookie objects and passes them to
     * WebCookieSync.syncAll. Empty input is ignored and parse exceptions are swallowed.
     */
    private void saveCookies(String cookies) {
        if(TextUtils.isEmpty(cookies)) {
            return;
        }
        List<HttpCookie> cookieList = null;
        try {
            cookieList = HttpCookie.parse(cookies);
        } catch (Exception e) {
        }
        WebCookieSync.syncAll(cookieList);
    }

    /**
     * Both the singleton and its NV environment must exist before any request is built.
     */
    private boolean isEnvironmentReady() {
        return SharkEnvironment.getInstance() != null &&
                SharkEnvironment.getInstance().getNvEnvironment() != null;
    }

    public void sendRequest(){
        if(!isEnvironmentReady()) {
            reportError(-1, "nv environment not prepare");
            return;
        }
        String url = jsHandler.getParams().data.optString("url");
        String method = jsHandler.getParams().data.optString("method", "get");
        String contentType = jsHandler.getParams().data.optString("contentType", "text/plain");
        // timeout 暂未使用
        int timeout = jsHandler.getParams().data.optInt("timeout");
        boolean withCredential = jsHandler.getParams().data.optBoolean("withCredentials", false);
        String data = jsHandler.getParams().data.optString("data");

        if (TextUtils.isEmpty(url)) {
            reportError(-1, "url is empty");
            return;
        }
        // Stays empty unless withCredentials is true, in which case it holds the WebView cookie
        // string for url.
        String cookie = "";
        SharkApi shark = RetrofitProvider.getInstance().getRetrofit().create(SharkApi.class);
        ResponseCallback callback = new ResponseCallback();
        if (withCredential) {
            cookie = getCookieForUrl(url);
        }
        // Only the exact lowercase "post" selects POST; any other method string, including "POST",
        // falls through to the GET branch.
        if (TextUtils.equals(method, "post")){
            // Content types containing "json" in any letter case, such as "application/json;
            // charset=utf-8", have data parsed into a JSONObject before sending. If data is not a
            // JSON object, for example "[1,2]" or empty, nothing is enqueued and -1 is reported.
            if (!TextUtils.isEmpty(contentType) && contentType.toLowerCase().contains("json")) {
                try {
                    JSONObject json = new JSONObject(data);
                    shark.doPost(url, contentType, cookie, json).enqueue(callback);
                } catch (JSONException ignored) {
                    reportError(-1, "data is not valid json");
                }
            } else {
                shark.doPost(url, contentType, cookie, data).enqueue(callback);
            }
        } else {
            // The GET path sends only url and cookie; data and contentType are not used.
            shark.doGet(url, cookie).enqueue(callback);
        }
    }

    /**
     * Runs after enqueue completes and reports through the enclosing handler's jsHandler.
     */
    private class ResponseCallback implements Callback<ResponseBody> {

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response == null) {
                reportError(-500, "network error");
                return;
            }
            try {
                JSONObject res = new JSONObject();
                JSONObject result = new JSONObject();
                ResponseBody body = response.body();
                if (body != null) {
                    // Only a declared length above 1,048,576 bytes is refused. A 2,000,000-byte
                    // body is closed unread and reported as -501.
                    if (body.contentLength() > 1 * 1024 * 1024) {
                        body.close();
                        reportError(-501, "response size over 1MB");
                        return;
                    }
                    result.put("responseText", readStream(body.source()));
                    body.close();
                } else {
                    result.put("responseText", "");
                }
                result.put("status", response.code());
                result.put("statusText", "");
                result.put("responseHeader", headersToJson(response.headers()));
                // JS receives {"res": {"responseText", "status", "statusText", "responseHeader"}},
                // and statusText is always empty.
                res.put("res", result);
                jsHandler.sendResult(res);
                // Cookies are synced only after the result has been sent. Header names are
                // lower-cased before comparing, so "Set-Cookie" and "set-cookie" both match.
                if(response.headers() != null && response.headers().size() > 0){
                    for(Header header: response.headers()){
                        if(TextUtils.equals("set-cookie", header.getName().toLowerCase())){
                            saveCookies(header.getValue());
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception while reading the body or building the JSON is reported as -500
                // with the exception's message.
                reportError(-500, e.getMessage());
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable throwable) {
            // Every transport failure maps to -1, whatever the throwable.
            reportError(-1, "internal error");
        }
    }

}
