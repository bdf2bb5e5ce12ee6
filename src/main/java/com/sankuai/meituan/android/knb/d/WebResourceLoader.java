/*
 * Fetches a WebView resource itself through a shared OkHttp client and wraps a successful reply as
 * a WebResourceResponse. It returns null for POST requests and for failed replies. Because
 * AppMockInterceptor sits on that client, the static mockEnabled flag, toggled from DebugPanel,
 * decides whether each fetch is rerouted to the mock host.
 */
package com.sankuai.meituan.android.knb.d;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.meituan.metrics.traffic.okhttp.OkHttpTrafficHook;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class WebResourceLoader {

    /**
     * Volatile, so the double-checked creation in getClient publishes the client to other threads.
     */
    private static volatile OkHttpClient client;
    public static boolean mockEnabled = false;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static WebResourceResponse interceptRequest(WebResourceRequest request) throws IOException {
        WebResourceResponse response = null;
        // POST is never fetched here, because the WebResourceRequest does not carry a body.
        if (!"post".equalsIgnoreCase(request.getMethod())) {
            OkHttpClient cli = getClient();
            Headers.Builder headerBuilder = new Headers.Builder();
            if (request.getRequestHeaders() != null) {
                for (Map.Entry<String, String> entry : request.getRequestHeaders().entrySet()) {
                    headerBuilder.add(entry.getKey(), entry.getValue());
                }
            }
            // Runs synchronously on the calling thread, with the original method and no body.
            Response resp = cli.newCall(new Request.Builder().headers(headerBuilder.build()).url(request.getUrl().toString()).method(request.getMethod(), null).build()).execute();
            if (resp != null && resp.isSuccessful()) {
                Headers respHeaders = resp.headers();
                // Used when the reply has no non-empty Content-Type header.
                String mimeType = "text/plain";
                Map<String, String> headers = new HashMap<>();
                for (int i = 0, size = respHeaders.size(); i < size; i++) {
                    String key = respHeaders.name(i);
                    String value = respHeaders.value(i);

                    if ("Content-Type".equalsIgnoreCase(key) && !TextUtils.isEmpty(value)) {
                        // Drops parameters, so "text/html; charset=utf-8" becomes "text/html". A
                        // value beginning with ";" is kept whole because the index must be above
                        // 0.
                        int index = value.indexOf(";");
                        if (index > 0) {
                            mimeType = value.substring(0, index);
                        } else {
                            mimeType = value;
                        }
                    }
                    // Header names collapse in the map, so repeated headers keep only their last
                    // value.
                    headers.put(key, value);
                }
                // Encoding is fixed at UTF-8 whatever charset the header names. The open body
                // stream is handed to the WebView rather than closed here.
                response = new WebResourceResponse(mimeType, "UTF-8", resp.code(), resp.message(), headers,
                        resp.body().byteStream());
            } else if (resp != null && resp.body() != null) {
                // On a non-2xx reply the body is closed, so the connection is not left open.
                resp.body().close();
            }
        }
        return response;
    }

    public static OkHttpClient getClient() {
        if (client == null) {
            synchronized (WebResourceLoader.class) {
                if (client == null) {
                    OkHttpClient newClient = new OkHttpClient();
                    OkHttpTrafficHook.install(newClient);
                    client = newClient;
                    // Adding the interceptor to the shared client means every call made through
                    // getClient is subject to the mock rerouting.
                    client.interceptors().add(new AppMockInterceptor());
                }
            }
        }
        return client;
    }

}
