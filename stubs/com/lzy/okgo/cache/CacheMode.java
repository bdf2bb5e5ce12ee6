// Stand-in for OkGo 2.x (com.lzy.okgo.cache.CacheMode, not served): the cache modes the app uses.
package com.lzy.okgo.cache;

/**
 * Only two of OkGo's five cache modes exist here.
 */
public enum CacheMode {
    /** No cache: only the network answer is delivered. */
    DEFAULT,
    /** The cached answer (if any) is delivered first, then the network answer. */
    FIRST_CACHE_THEN_REQUEST
}
