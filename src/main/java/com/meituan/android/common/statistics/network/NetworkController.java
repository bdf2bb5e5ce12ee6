package com.meituan.android.common.statistics.network;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP side of statistics.
 */
public class NetworkController {

    /** Collector of the event reports; the system property "statistics.report.url" replaces it. */
    static final String DEFAULT_REPORT_URL = "https://lx.example/statistics/collect";

    /**
     * POSTs one JSON report; true only when the collector answered 2xx.
     */
    public static boolean report(String json) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(System.getProperty("statistics.report.url", DEFAULT_REPORT_URL)).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            byte[] body = json.getBytes("UTF-8");
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            return code >= 200 && code < 300;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
