/*
 * Six plain constants with no fields; Request2.getCacheType returns null when the builder never
 * set one.
 */
package com.dianping.nvnetwork.cache;

/**
 * Cache policy of a network request (MApiExecutor maps the MApi cache type onto it).
 */
public enum CacheType {
    DISABLED, NORMAL, HOURLY, DAILY, CRITICAL, SERVICE
}
