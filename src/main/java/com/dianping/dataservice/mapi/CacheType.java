/*
 * Six fixed policy names, DISABLED through SERVICE; the enum itself sets no lifetime for any of
 * them.
 */
package com.dianping.dataservice.mapi;

/**
 * Cache policy of an MApi request.
 */
public enum CacheType {
    DISABLED, NORMAL, HOURLY, DAILY, CRITICAL, SERVICE
}
