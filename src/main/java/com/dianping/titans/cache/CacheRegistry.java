/*
 * Keeps a static, thread-safe map of named CacheHandler instances. registerHandler adds or
 * replaces one per key, warmUp passes the context to each handler, and openResource asks the
 * handlers in turn until one returns a resource.
 */
package com.dianping.titans.cache;

import android.content.Context;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class CacheRegistry {
    private static final ConcurrentHashMap<String, CacheHandler> HANDLERS = new ConcurrentHashMap();

    public CacheRegistry() {
    }

    // Returns the first non-null resource offered by the registered handlers.
    public static MimeTypeInputStream openResource(Context pContext, String pUrl, String pSegment) {
        MimeTypeInputStream retData = null;

        CacheHandler value;
        // The handler call sits in the update clause, so the null check in the body tests the
        // previous handler's result. A hit breaks the loop before the next handler is asked.
        // Handlers are asked in the map's unspecified iteration order, not in registration order.
        for(Iterator iterator = HANDLERS.values().iterator(); iterator.hasNext(); retData = value.openResource(pContext, pUrl, pSegment)) {
            value = (CacheHandler)iterator.next();
            if (retData != null) {
                break;
            }
        }

        return retData;
    }

    public static void warmUp(Context pContext) {
        Iterator iterator = HANDLERS.values().iterator();

        while(iterator.hasNext()) {
            CacheHandler value = (CacheHandler)iterator.next();
            value.warmUp(pContext);
        }

    }

    public static void registerHandler(String pKey, CacheHandler pCacheHandler) {
        HANDLERS.put(pKey, pCacheHandler);
    }
}
