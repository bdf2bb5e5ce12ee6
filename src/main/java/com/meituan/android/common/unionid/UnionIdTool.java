/*
 * Posts a JSON body over HTTP or HTTPS and returns the response text, with a helper that turns a
 * map into a JSONObject for such a body. httpPost gets a connection from getConnection based on
 * the URL scheme, and that connection is wrapped by TrafficConnectionWrapper. It writes the body
 * as UTF-8, records the response code in the caller's Status, and reads the reply line by line.
 * Errors during the exchange are logged and not thrown, so the caller sees them only through
 * Status.mCode and an empty or partial result.
 */
package com.meituan.android.common.unionid;

import android.util.Log;

import com.meituan.metrics.traffic.connection.TrafficConnectionWrapper;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionIdTool {
    private static final String TAG_LOG = UnionIdTool.class.getSimpleName();
    private static String sCharset = "UTF-8";
    /**
     * Connect timeout in milliseconds; 300000 ms is five minutes. No read timeout is set here.
     */
    private static Integer sConnectTimeout = 300000;
    private static String sContentType = "application/json;charset=UTF-8";

    public static String httpPost(String urlStr, String data, Status httpSt_p) throws Exception {
        HttpURLConnection httpConn = getConnection(urlStr);
        httpConn.setDoInput(true);
        httpConn.setDoOutput(true);
        httpConn.setRequestMethod("POST");
        httpConn.setRequestProperty("Accept-Charset", sCharset);
        httpConn.setRequestProperty("Content-Type", sContentType);
        httpConn.setConnectTimeout(sConnectTimeout);
        StringBuilder builder = new StringBuilder();
        OutputStream output = null;
        BufferedOutputStream bufferedOutput = null;
        InputStream input = null;
        InputStreamReader isr = null;
        BufferedReader reader = null;
        try {
            output = httpConn.getOutputStream();
            bufferedOutput = new BufferedOutputStream(output);
            bufferedOutput.write(data.getBytes("UTF-8"));
            bufferedOutput.flush();
            // The code is stored before the status check so the caller sees it even when the
            // request is treated as failed. For example, a 404 sets mCode to 404, throws, is
            // logged in the catch, and the method returns an empty string.
            httpSt_p.mCode = httpConn.getResponseCode();
            if (httpConn.getResponseCode() >= 300) {
                throw new Exception("HTTP Request is not success, Response code is " + httpConn.getResponseCode());
            }
            input = httpConn.getInputStream();
            isr = new InputStreamReader(input);
            reader = new BufferedReader(isr);
            String line;
            // readLine drops line breaks, so a reply spread over several lines comes back joined
            // into one line.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (Exception ex) {
            Log.e(TAG_LOG, "httpPost is error:" + ex.getMessage(), ex);
        } finally {
            if (bufferedOutput != null) {
                bufferedOutput.close();
            }
            if (output != null) {
                output.close();
            }
            if (reader != null) {
                reader.close();
            }
            if (isr != null) {
                isr.close();
            }
            if (input != null) {
                input.close();
            }
            // Releases the connection once the streams are closed.
            httpConn.disconnect();
        }
        return builder.toString();
    }

    /**
     * Returns null for a null map. Otherwise it copies each entry, and if JSONObject.put rejects a
     * value, the error is logged and the entries copied so far are returned.
     */
    public static JSONObject mapToJSONObject(Map<String, ? extends Object> params) {
        if (params == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            for (String key : params.keySet()) {
                json.put(key, params.get(key));
            }
        } catch (JSONException e) {
            StringBuilder sb = new StringBuilder();
            sb.append("mapToJSONObject is error:");
            sb.append(e.getMessage());
            Log.e(TAG_LOG, sb.toString(), e);
        }
        return json;
    }

    private static HttpURLConnection getConnection(String url) throws KeyManagementException, NoSuchAlgorithmException, IOException {
        if (url.toLowerCase().startsWith("https")) {
            return getHttpsConnection(url);
        }
        return getHttpConnection(url);
    }

    private static HttpURLConnection getHttpConnection(String url) throws IOException {
        URL urlPath = new URL(url);
        return (HttpURLConnection) TrafficConnectionWrapper.wrap(urlPath.openConnection());
    }

    private static HttpsURLConnection getHttpsConnection(String url) throws IOException, NoSuchAlgorithmException, KeyManagementException {
        URL urlPath = new URL(url);
        return (HttpsURLConnection) TrafficConnectionWrapper.wrap(urlPath.openConnection());
    }

    /**
     * Out-parameter for httpPost. mCode holds the HTTP response code, and it keeps its previous
     * value (0 for a new instance) if the request fails before a response arrives.
     */
    public static class Status {
        public int mCode;
    }
}
