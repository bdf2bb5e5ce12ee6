/*
 * Both stores are keyed only by the request URL, after applyRequestHook has run, so two requests
 * with the same URL but a different method or body share one cached and one fallback entry.
 */
package com.dianping.dataservice.mapi.a;

import com.dianping.dataservice.b.RawService;
import com.dianping.nvnetwork.ExecHandler;
import com.dianping.nvnetwork.Request2;
import com.dianping.nvnetwork.Response2;
import com.dianping.nvnetwork.cache.CacheType;

/**
 * The MApi client's handler: a cached request is answered from the cache when it holds the URL,
 * otherwise the request goes out through the raw service; a good answer is stored in both stores,
 * a failed one is replaced by the fallback store's answer when the request allows it.
 */
class RequestHandler implements ExecHandler {
    private final RawService rawService;
    private final CacheStore fallbackStore;
    private final CacheStore cacheStore;

    RequestHandler(RawService rawService, CacheStore fallbackStore, CacheStore cacheStore) {
        this.rawService = rawService;
        this.fallbackStore = fallbackStore;
        this.cacheStore = cacheStore;
    }

    /**
     * Returns the request unchanged; a subclass may override it, and whatever it returns is what
     * the rest of exec uses, cache key included.
     */
    protected Request2 applyRequestHook(Request2 request) {
        return request;
    }

    @Override
    public Response2 exec(Request2 request) {
        request = applyRequestHook(request);
        // A null cache type counts as uncached, the same as DISABLED.
        boolean cached = request.getCacheType() != null && request.getCacheType() != CacheType.DISABLED;
        if (cached) {
            Response2 hit = cacheStore.get(request.getUrl());
            if (hit != null) {
                // A hit skips the network entirely; the stored response's with is called with the
                // request's extra, true and 0.
                return hit.with(request.getExtra(), true, 0);
            }
        }
        Response2 response = rawService.execute(request);
        if (response.isSuccess()) {
            if (cached) {
                cacheStore.put(request.getUrl(), response);
            }
            // Every good answer refreshes the fallback store, even for requests that skip the
            // cache, so a later failure on the same URL can still be covered.
            fallbackStore.put(request.getUrl(), response);
        } else if (request.isEnabled()) {
            Response2 fallback = fallbackStore.get(request.getUrl());
            if (fallback != null) {
                return fallback.with(request.getExtra(), true, 0);
            }
        }
        return response;
    }
}
