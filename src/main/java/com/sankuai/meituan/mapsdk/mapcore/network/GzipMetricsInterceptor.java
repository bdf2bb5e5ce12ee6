/*
 * OkHttp interceptor that runs the request and measures request size, response size and timing. It
 * rejects non-2xx responses, gunzips gzip bodies, and checks the JSON envelope's "status" field
 * before returning the response. Every outcome is reported once in finally through
 * NetworkMonitor.pv3, with a status code chosen by the step that failed. NetworkMonitor.obtain
 * must have run first (CommonManager.preInject does this), because getInstance returns null until
 * then.
 */
package com.sankuai.meituan.mapsdk.mapcore.network;

import android.accounts.NetworkErrorException;
import android.text.TextUtils;

import com.sankuai.meituan.mapsdk.mapcore.utils.MapLog;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

import org.json.JSONException;
import org.json.JSONObject;

public class GzipMetricsInterceptor implements Interceptor {

    private static final Charset utf8Charset = Charset.forName("UTF-8");

    /**
     * Size is the UTF-8 byte count of the header text plus the declared body length. A body of
     * unknown length (-1) adds nothing. For example, 200 bytes of headers and a 50-byte body give
     * 250.
     */
    private static int requestSize(Request request) {
        int size = request.headers().toString().getBytes(utf8Charset).length;
        RequestBody body = request.body();
        if (body != null) {
            try {
                int bodyLength = (int) body.contentLength();
                if (bodyLength != -1) {
                    size += bodyLength;
                }
            } catch (IOException ignored) {
            }
        }
        return size;
    }

    /**
     * The body is replaced only for a gzip response that may carry a body. Content-Length is
     * removed because it counts compressed bytes, and Content-Encoding is removed so the headers
     * describe the decoded body.
     */
    private Response decodeGzip(Request request, Response response) throws IOException {
        Response.Builder responseBuilder = response.newBuilder().request(request);
        if (isGzipEncoded(response) && hasDecodableBody(response)) {
            GzipSource responseBody = new GzipSource(response.body().source());
            Headers strippedHeaders = response.headers().newBuilder()
                    .removeAll("Content-Encoding")
                    .removeAll("Content-Length")
                    .build();
            responseBuilder.headers(strippedHeaders);
            responseBuilder.body(new DecodedResponseBody(strippedHeaders, Okio.buffer(responseBody)));
        }
        return responseBuilder.build();
    }

    private static boolean isGzipEncoded(Response response) {
        return "gzip".equalsIgnoreCase(response.header("Content-Encoding"));
    }

    /**
     * HEAD responses never count as having a body. 1xx, 204 and 304 responses count only if they
     * declare a length or use chunked transfer; all other statuses count.
     */
    private static boolean hasDecodableBody(Response response) {
        if ("HEAD".equals(response.request().method())) {
            return false;
        }
        final int statusCode = response.code();
        if (((statusCode >= 100) && (statusCode < 200)) || (statusCode == 204) || (statusCode == 304)) {
            return (declaredContentLength(response) != -1)
                    || "chunked".equalsIgnoreCase(response.header("Transfer-Encoding"));
        }

        return true;
    }

    /**
     * Buffers the whole raw body and measures a clone of the buffer, so the body is not consumed.
     * Because this runs before decodeGzip, it counts the still-compressed body decoded as a UTF-8
     * string.
     */
    private static int responseSize(Response response) {
        int size = response.headers().toString().getBytes(utf8Charset).length;
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            try {
                BufferedSource source = responseBody.source();
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                size += source.buffer().clone().readString(utf8Charset).getBytes(utf8Charset).length;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    private static long declaredContentLength(Response response) {
        return DecodedResponseBody.parseContentLength(response.headers().get("Content-Length"));
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        long startMs = System.currentTimeMillis();
        Request request = chain.request();
        // Integer.MIN_VALUE marks "no failure" and is reported as 1200 in finally.
        int statusCode = Integer.MIN_VALUE;
        Response response = null;
        int requestSize = 0;
        int responseSize = 0;
        // 请求未成功返回时耗时记为0
        long endMs = startMs;
        // endMs is set only once the HTTP response is successful. Transport failures and non-2xx
        // responses therefore report a duration of 0.
        try {
            response = chain.proceed(request);

            // Sizes are taken before the success check so that failed HTTP responses still report
            // them.
            requestSize = requestSize(request);
            responseSize = responseSize(response);

            // A non-2xx response is closed and turned into a NetworkErrorException. The catch
            // below reports its HTTP code, for example 404.
            if (!response.isSuccessful()) {
                response.close();
                throw new NetworkErrorException(response.code() + ":" + response.message());
            }
            endMs = System.currentTimeMillis();
            response = decodeGzip(request, response);
            ResponseBody responseBody = response.body();
            //缓存response中的数据
            BufferedSource source = responseBody.source();
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();
            // Reading a clone leaves the buffered bytes in place, so the returned response body
            // can still be read by the Gson converter.
            String jsonString = buffer.clone()
                    .readString(utf8Charset);
            MapLog.debug(jsonString);
            JSONObject jsonObject = new JSONObject(jsonString);
            // If the envelope status is not 200, an IOException carrying "code:msg" is thrown. For
            // example, status 403 with msg "denied" becomes "403:denied", which the IOException
            // branch reports as 1403. A missing "status" or "msg" raises JSONException and is
            // reported as 997.
            final int code = jsonObject.getInt("status");
            if (code != 200) {
                String msg = jsonObject.getString("msg");
                throw new IOException(code + ":" + msg);
            }
            return response;
        } catch (NetworkErrorException e) {
            statusCode = response.code();
            throw new IOException("网络异常");
        } catch (JSONException e) {
            statusCode = 997;
            throw new IOException("json解析异常");
        } catch (IOException e) {
            // Messages of the form "digits:text" with exactly one colon keep their text and report
            // 1000 plus the number. Anything else, such as transport errors from proceed, a null
            // message, or text containing a second colon, reports 998 and is rethrown with a
            // generic message.
            String message = e.getMessage();
            String[] args = String.valueOf(message).split(":");
            if (TextUtils.isDigitsOnly(args[0]) && args.length == 2) {
                statusCode = 1000 + Integer.parseInt(args[0]);
                throw new IOException(message);
            }
            statusCode = 998;
            throw new IOException("网络异常");
        } finally {

            // Reports the host plus the encoded path as the endpoint. The mapped status code, both
            // sizes and the elapsed milliseconds are passed with the two fixed constants. This
            // runs on every path, including rethrows.
            NetworkMonitor.getInstance().pv3(startMs, request.url().host() + request.url().encodedPath(),
                    0, 8,
                    (statusCode == Integer.MIN_VALUE) ? 1200 : statusCode,
                    requestSize, responseSize, (int) (endMs - startMs), null);
        }
    }
}
