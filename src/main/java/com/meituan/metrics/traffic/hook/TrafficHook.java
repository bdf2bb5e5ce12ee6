/*
 * Registers a task listener on an nvnetwork client builder so that every exchange ending in
 * success or failure goes through one record path. That path builds a fresh TrafficTracker per URL
 * on the TrafficManager singleton. It skips responses served from cache and every exchange that
 * finishes while ErrorReporter has no config. Headers are reshaped from single-valued maps into
 * the multi-valued form the tracker takes.
 */
package com.meituan.metrics.traffic.hook;

import com.dianping.nvnetwork.NetworkClient;
import com.dianping.nvnetwork.Request2;
import com.dianping.nvnetwork.Response2;
import com.dianping.nvnetwork.TaskListener;
import com.meituan.metrics.ErrorReporter;
import com.meituan.metrics.traffic.TrafficManager;
import com.meituan.metrics.traffic.TrafficTracker;
import com.meituan.metrics.traffic.TrafficTrackers;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Meters the traffic of an nvnetwork client: each finished exchange goes to the TrafficManager
 * (once the metrics library is initialised).
 */
public final class TrafficHook {

    public static void install(NetworkClient.Builder builder) {
        builder.addTaskListener(new TaskListener() {
            @Override
            public void onFinish(Request2 request) {
            }

            @Override
            public void onProgress(Request2 request, int doneSize, int totalSize) {
            }

            @Override
            public void onSuccess(Request2 request, Response2 response) {
                // Success and failure share record; a failure still arrives with a Response2, and
                // record tells the two apart by status code.
                record(request, response);
            }

            @Override
            public void onFailure(Request2 request, Response2 response) {
                record(request, response);
            }
        });
    }

    /**
     * Reports to the tracker in a fixed order: the request with its headers, a request size of 0,
     * then either an error or a response followed by its size.
     */
    private static void record(Request2 request, Response2 response) {
        if (ErrorReporter.getInstance().getConfig() == null || response.isFromCache()) {
            return;
        }
        TrafficTracker tracker = TrafficTrackers.create(request.getUrl(), TrafficManager.getInstance());
        tracker.onRequest(request.getUrl(), toMap(request.getHeaders()));
        tracker.onRequestSize(0);
        // A negative status code counts as a transport failure: the payload becomes the error
        // text, with String.valueOf turning a null payload into "null", and no response is
        // reported.
        if (response.getStatusCode() < 0) {
            tracker.onError(String.valueOf(response.getPayload()));
            return;
        }
        // The status code doubles as the status message, so a 200 is reported with message "200";
        // the response size is the body's byte length, 0 when there is no body.
        tracker.onResponse(response.getStatusCode(), String.valueOf(response.getStatusCode()), toMap(response.getHeaders()));
        tracker.onResponseSize(response.getBody() == null ? 0 : response.getBody().length);
    }

    /**
     * Each header becomes a one-element list, and a null header map gives an empty map rather than
     * null.
     */
    private static Map<String, List<String>> toMap(Map<String, String> headers) {
        Map<String, List<String>> map = new HashMap<>();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                map.put(header.getKey(), Collections.singletonList(header.getValue()));
            }
        }
        return map;
    }
}
