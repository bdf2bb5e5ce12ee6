/*
 * Wraps URL connections so HTTP and HTTPS traffic is recorded, unless traffic statistics are
 * disabled in config. Both entry points go through wrapIfMonitored, which leaves already monitored
 * and non-HTTP connections unchanged.
 */
package com.meituan.metrics.traffic.connection;

import com.meituan.metrics.ErrorReporter;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * Wrapper for {@link URLConnection}
 */
public final class TrafficConnectionWrapper {

    public static InputStream openInputStream(URL url) throws IOException {
        // With monitoring on, this records the request, and the response once the stream opens.
        return wrapIfMonitored(url.openConnection()).getInputStream();
    }

    public static URLConnection wrap(URLConnection connection) {
        return wrapIfMonitored(connection);
    }

    private static URLConnection wrapIfMonitored(URLConnection connection) {
        if (ErrorReporter.getInstance().getConfig().isTrafficStatDisabled()
                || connection instanceof MonitoredHttpURLConnection
                || connection instanceof MonitoredHttpsURLConnection) {
            return connection;
        }

        // HTTPS is tested first since HttpsURLConnection extends HttpURLConnection; the other
        // order would wrap it as plain HTTP and hide its TLS methods.
        if (connection instanceof HttpsURLConnection) {
            return new MonitoredHttpsURLConnection((HttpsURLConnection) connection);
        }
        if (connection instanceof HttpURLConnection) {
            return new MonitoredHttpURLConnection((HttpURLConnection) connection);
        }
        return connection;
    }
}
