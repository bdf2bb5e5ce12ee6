/*
 * Splits each tag's stored entries into chunks of at most LogProcessor.batchSizeLarge entries. It
 * joins each chunk's message strings into one JSON array text and maps that text to the entries it
 * carries.
 */
package com.meituan.android.common.kitefly;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns stored entries into upload payloads: per tag, a JSON array of at most
 * {@link LogProcessor#batchSizeLarge} records, mapped to the entries it carries.
 */
class LogGrouper {

    /**
     * The tag keys are not kept. The LinkedHashMap keeps the payloads in the order the tags and
     * chunks are walked. Messages are appended as they are, so each must already be one JSON
     * value. An empty list adds no payload.
     */
    static Map<String, List<LogEntry>> groupByTag(Context context, Map<String, List<LogEntry>> entries) {
        Map<String, List<LogEntry>> payloads = new LinkedHashMap<>();
        for (List<LogEntry> list : entries.values()) {
            // Example with batchSizeLarge 50 and 120 entries: the chunks are entries 0–49, 50–99
            // and 100–119.
            for (int start = 0; start < list.size(); start += LogProcessor.batchSizeLarge) {
                // The chunk is copied because subList is a view backed by the caller's list.
                List<LogEntry> chunk = new ArrayList<>(list.subList(start, Math.min(list.size(), start + LogProcessor.batchSizeLarge)));
                StringBuilder payload = new StringBuilder("[");
                for (int i = 0; i < chunk.size(); i++) {
                    if (i > 0) {
                        payload.append(',');
                    }
                    payload.append(chunk.get(i).message);
                }
                payload.append(']');
                payloads.put(payload.toString(), chunk);
            }
        }
        return payloads;
    }

    /**
     * The logs to send at once for this log: the log itself.
     */
    static List<Log> splitLog(Context context, Log log) {
        // This always returns a one-element list.
        List<Log> logs = new ArrayList<>();
        logs.add(log);
        return logs;
    }
}
