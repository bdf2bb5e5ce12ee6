/*
 * Performs one blocking HttpURLConnection round trip for a Request2: the TLS settings, method,
 * timeouts, headers and body are applied in that order, then the status, the whole body and the
 * first value of each header become a Response2.
 */
package com.dianping.dataservice.b;

import android.content.Context;
import android.util.Log;

import com.dianping.nvnetwork.NetworkInterceptor;
import com.dianping.nvnetwork.Request2;
import com.dianping.nvnetwork.Response2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Sends a request over HTTP(S) and reads the whole answer. A request that gets no HTTP answer
 * comes back with status -1 and the exception as payload.
 */
public class RawService {
    private final Context context;

    public RawService(Context context) {
        this.context = context;
    }

    /**
     * Blocks the calling thread until the whole answer is read or an IOException ends it; the
     * finally block disconnects the connection on every path.
     */
    public Response2 execute(Request2 request) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            // TLS options apply only to https URLs; a null factory or verifier leaves the platform
            // default in place.
            if (conn instanceof HttpsURLConnection) {
                if (request.getSslSocketFactory() != null) {
                    ((HttpsURLConnection) conn).setSSLSocketFactory(request.getSslSocketFactory());
                }
                if (request.getHostnameVerifier() != null) {
                    ((HttpsURLConnection) conn).setHostnameVerifier(request.getHostnameVerifier());
                }
            }
            // A null method falls back to GET.
            conn.setRequestMethod(request.getMethod() == null ? "GET" : request.getMethod());
            // A timeout of 0 or less keeps the connection's own defaults; a positive value, e.g.
            // 15000, is used in milliseconds for both connecting and reading.
            if (request.getTimeout() > 0) {
                conn.setConnectTimeout(request.getTimeout());
                conn.setReadTimeout(request.getTimeout());
            }
            if (request.getHeaders() != null) {
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // setDoOutput must come before getOutputStream; the body stream is copied but not
            // closed here, so the caller keeps ownership of it.
            InputStream body = request.getBody();
            if (body != null) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                copy(body, out);
                out.close();
            }
            // getResponseCode sends the request if nothing has yet, and returns once the status
            // line is read.
            int code = conn.getResponseCode();
            // From 400 up getInputStream throws, so the error stream is read instead; it can be
            // null when the server sends no body, which leaves an empty byte array.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                copy(in, bytes);
                in.close();
            }
            Map<String, String> headers = new HashMap<String, String>();
            // The status line appears under a null key, which is skipped; a repeated header, e.g.
            // two Set-Cookie lines, keeps only its first value.
            for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            if (NetworkInterceptor.getInstance().isDebugMode()) {
                Log.d("mapi", request.getMethod() + " " + request.getUrl() + " -> " + code);
            }
            return new Response2(code, headers, bytes.toByteArray(), null);
        } catch (IOException e) {
            if (NetworkInterceptor.getInstance().isDebugMode()) {
                Log.d("mapi", request.getMethod() + " " + request.getUrl() + " failed", e);
            }
            // Status -1 means no HTTP answer came; headers and body are null, so callers must
            // check the status before reading them.
            return new Response2(-1, null, null, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Copies in 4096-byte chunks until end of stream; neither stream is closed here.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }
}
