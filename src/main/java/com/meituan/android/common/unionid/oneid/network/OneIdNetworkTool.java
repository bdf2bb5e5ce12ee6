/*
 * Sends one HTTP or HTTPS request with a JSON body and returns the response text. It writes the
 * status code into a caller-owned Status so callers can decide whether to retry. Connections are
 * opened through TrafficConnectionWrapper. Errors during the exchange are logged and swallowed, so
 * a failed exchange usually yields an empty string rather than an exception.
 */
package com.meituan.android.common.unionid.oneid.network;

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

import javax.net.ssl.HttpsURLConnection;

public class OneIdNetworkTool {
    public static final String POST = "POST";
    public static final String PUT = "PUT";
    private static final String TAG_LOG = "OneIdTool";
    private static String sCharset = "UTF-8";
    /**
     * Connect timeout in milliseconds: 300000 ms is five minutes.
     */
    private static Integer sConnectTimeout = 300000;
    private static String sContentType = "application/json;charset=UTF-8";


    /**
     * Mutable holder for the last HTTP status code. request sets it only once a response code is
     * read, so otherwise it keeps its previous value.
     */
    public static class Status {
        public int mCode;
    }

    private static HttpURLConnection getConnection(String url) throws KeyManagementException, NoSuchAlgorithmException, IOException {
        // The scheme check ignores case, so an upper-case HTTPS prefix also takes the HTTPS path.
        return url.toLowerCase().startsWith("https") ? getHttpsConnection(url) : getHttpConnection(url);
    }

    private static HttpURLConnection getHttpConnection(String url) throws IOException {
        return (HttpURLConnection) TrafficConnectionWrapper.wrap(new URL(url).openConnection());
    }

    private static HttpsURLConnection getHttpsConnection(String url) throws IOException, NoSuchAlgorithmException, KeyManagementException {
        return (HttpsURLConnection) TrafficConnectionWrapper.wrap(new URL(url).openConnection());
    }

    /**
     * 发送HTTP请求
     */
    public static String request(String url, String data, OneIdNetworkTool.Status status, String method) throws Exception {

        // The connection is opened before the try, so a malformed URL throws out of request to the
        // caller.
        HttpURLConnection httpConnection = getConnection(url);
        OutputStream outputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        StringBuilder resultSb = new StringBuilder();
        // 请求方法
        httpConnection.setRequestMethod(method);
        //Accept-Charset
        httpConnection.setRequestProperty("Accept-Charset", sCharset);
        //Content-Type
        httpConnection.setRequestProperty("Content-Type", sContentType);
        httpConnection.setConnectTimeout(sConnectTimeout);

        //组装数据
        httpConnection.setDoInput(true);
        httpConnection.setDoOutput(true);
        try {
            outputStream = httpConnection.getOutputStream();
            bufferedOutputStream = new BufferedOutputStream(outputStream);
            bufferedOutputStream.write(data.getBytes(sCharset));
            //发送
            bufferedOutputStream.flush();
            // The code is recorded before the check so callers see it even for error responses.
            // Those throw here, are logged below and make request return an empty string.
            status.mCode = httpConnection.getResponseCode();
            if (httpConnection.getResponseCode() >= 300) {
                throw new Exception("HTTP Request is not success, Response code is " + httpConnection.getResponseCode());
            }
            //处理返回结果

            inputStream = httpConnection.getInputStream();
            // The reader is given no charset, so the platform default decodes the body.
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            String inputStr;
            // readLine drops line terminators, so a multi-line body comes back joined into one
            // line.
            while ((inputStr = bufferedReader.readLine()) != null) {
                resultSb.append(inputStr);
            }
        } catch (Exception e) {
            // Also catches a null data argument or a failed connect, which leave status unchanged.
            Log.e(TAG_LOG, "httpPost is error:" + e.getMessage(), e);
        } finally {
            // Close failures are not caught here and propagate to the caller as IOException.
            if(bufferedOutputStream!=null){
                bufferedOutputStream.close();;
            }
            if(outputStream!=null){
                outputStream.close();
            }
            if(bufferedReader!=null){
                bufferedReader.close();
            }
            if(inputStreamReader!=null) {
                inputStreamReader.close();
            }
            if(inputStream!=null){
                inputStream.close();
            }
            httpConnection.disconnect();
        }

        return resultSb.toString();
    }
}
