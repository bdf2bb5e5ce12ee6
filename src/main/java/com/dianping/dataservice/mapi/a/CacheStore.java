/*
 * Keeps two maps from URL to Response2 in memory, one per store, so both empty when the process
 * ends. The Context argument is not read, so every caller shares the same two instances.
 */
package com.dianping.dataservice.mapi.a;

import android.content.Context;

import com.dianping.nvnetwork.Response2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers kept by URL for this process: the default store serves cached requests, the fallback
 * store stands in when the network fails.
 */
class CacheStore {
    private static final CacheStore DEFAULT = new CacheStore();
    private static final CacheStore FALLBACK = new CacheStore();
    /**
     * ConcurrentHashMap allows reads and writes from several threads but rejects null keys and
     * values; a second put for the same URL replaces the first.
     */
    private final Map<String, Response2> entries = new ConcurrentHashMap<String, Response2>();

    static CacheStore getDefault(Context context) {
        return DEFAULT;
    }

    static CacheStore getFallback(Context context) {
        return FALLBACK;
    }

    Response2 get(String key) {
        return entries.get(key);
    }

    void put(String key, Response2 response) {
        entries.put(key, response);
    }
}
