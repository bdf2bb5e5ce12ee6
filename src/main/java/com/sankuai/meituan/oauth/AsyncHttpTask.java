/*
 * Posts a URL-encoded form built from alternating key and value strings on the thread pool, then
 * reports back on the main thread. doInBackground never throws. Any failure is stored in error and
 * null is returned, including a non-200 status, whose error body becomes the exception message.
 * onPostExecute then sends a stored error to onError, or passes the body to onSuccess, whose own
 * exception also goes to onError. Subclasses override the two hooks, which are empty here.
 */
package com.sankuai.meituan.oauth;

import android.net.Uri;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台 POST 表单（kv 为成对的键和值），结果回到主线程的 onSuccess / onError.
 */
public class AsyncHttpTask extends AsyncTask<Void, Void, String> {

    private String url;
    private String[] kv;
    /**
     * Written on the background thread and read in onPostExecute; AsyncTask orders those two
     * steps, so no extra locking is used.
     */
    private Exception error;

    public AsyncHttpTask(String url, String[] kv) {
        this.url = url;
        this.kv = kv;
    }

    public void execute() {
        // Runs on the shared pool rather than AsyncTask's default serial executor, so several
        // tasks can post at once.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected String doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            Uri.Builder form = new Uri.Builder();
            // An odd trailing key has no value and is dropped: {"a","1","b"} sends only a=1.
            for (int i = 0; i + 1 < kv.length; i += 2) {
                form.appendQueryParameter(kv[i], kv[i + 1]);
            }
            byte[] body = form.build().getEncodedQuery().getBytes("UTF-8");
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            // Any status other than 200, even another 2xx such as 204, is treated as a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(readString(connection.getErrorStream()));
            }
            return readString(connection.getInputStream());
        } catch (Exception e) {
            error = e;
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (error != null) {
            onError(error);
            return;
        }
        try {
            onSuccess(result);
        } catch (Exception e) {
            onError(e);
        }
    }

    protected void onError(Exception e) {
    }

    protected void onSuccess(String result) throws Exception {
    }

    public static String readString(InputStream inputStream) throws IOException {
        // A connection may have no error stream, so a null stream reads as an empty string.
        if (inputStream == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        inputStream.close();
        return out.toString("UTF-8");
    }
}
