/*
 * Adds a paired request and response interceptor to an Apache AbstractHttpClient. The request side
 * builds a TrafficTracker, reports the full URL, headers and body size, and parks the tracker in
 * the HttpContext. The response side takes it from that same context to report status, headers and
 * size. The context attribute is the only link between the two, so an exchange whose request was
 * skipped while ErrorReporter had no config is never reported.
 */
package com.meituan.metrics.traffic.httpclient;

import com.meituan.metrics.ErrorReporter;
import com.meituan.metrics.traffic.TrafficManager;
import com.meituan.metrics.traffic.TrafficTracker;
import com.meituan.metrics.traffic.TrafficTrackers;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Meters the traffic of an Apache HttpClient: each exchange goes to the TrafficManager (once the
 * metrics library is initialised). Installing twice on one client adds nothing.
 */
public final class TrafficHook {
    /**
     * Context key under which RequestHook leaves the tracker for the ResponseHook of the same
     * exchange.
     */
    private static final String TRACKER = "metrics.traffic.tracker";

    /**
     * Only a RequestHook among the request interceptors is looked for; finding one returns before
     * either hook is added, so the two are always added as a pair.
     */
    public static void install(AbstractHttpClient client) {
        for (int i = 0; i < client.getRequestInterceptorCount(); i++) {
            if (client.getRequestInterceptor(i) instanceof RequestHook) {
                return;
            }
        }
        client.addRequestInterceptor(new RequestHook());
        client.addResponseInterceptor(new ResponseHook());
    }

    /**
     * Repeated header names gather all their values in arrival order, so two Set-Cookie headers
     * give one key with a two-element list; names keep their case as sent.
     */
    private static Map<String, List<String>> toMap(Header[] headers) {
        Map<String, List<String>> map = new HashMap<>();
        for (Header header : headers) {
            List<String> values = map.get(header.getName());
            if (values == null) {
                values = new ArrayList<>();
                map.put(header.getName(), values);
            }
            values.add(header.getValue());
        }
        return map;
    }

    private static final class RequestHook implements HttpRequestInterceptor {
        @Override
        public void process(HttpRequest request, HttpContext context) {
            if (ErrorReporter.getInstance().getConfig() == null) {
                return;
            }
            String url = request.getRequestLine().getUri();
            HttpHost host = (HttpHost) context.getAttribute("http.target_host");
            if (host != null && url.startsWith("/")) {
                url = host.toURI() + url;
            }
            TrafficTracker tracker = TrafficTrackers.create(url, TrafficManager.getInstance());
            tracker.onRequest(url, toMap(request.getAllHeaders()));
            if (request instanceof HttpEntityEnclosingRequest) {
                HttpEntity entity = ((HttpEntityEnclosingRequest) request).getEntity();
                // Only entity-enclosing requests carry a body; getContentLength is negative when
                // the length is unknown and is passed on as it is.
                tracker.onRequestSize(entity == null ? 0 : entity.getContentLength());
            } else {
                tracker.onRequestSize(0);
            }
            context.setAttribute(TRACKER, tracker);
        }
    }

    private static final class ResponseHook implements HttpResponseInterceptor {
        @Override
        public void process(HttpResponse response, HttpContext context) {
            // Null when RequestHook returned early for this exchange, in which case nothing is
            // reported.
            TrafficTracker tracker = (TrafficTracker) context.getAttribute(TRACKER);
            if (tracker == null) {
                return;
            }
            // The message is the whole status line as text, such as "HTTP/1.1 200 OK", not just
            // the reason phrase.
            tracker.onResponse(response.getStatusLine().getStatusCode(), response.getStatusLine().toString(),
                    toMap(response.getAllHeaders()));
            HttpEntity entity = response.getEntity();
            // The size is the declared content length, negative when unknown, not a count of bytes
            // read.
            tracker.onResponseSize(entity == null ? 0 : entity.getContentLength());
        }
    }
}
