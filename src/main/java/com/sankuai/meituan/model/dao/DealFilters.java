/*
 * Holds one stored filter entry: raw bytes in data, a uri, the lookup key uriKey and a
 * last-modified stamp, in the order DealFiltersDao.readEntity passes them.
 */
package com.sankuai.meituan.model.dao;

public class DealFilters {
    private byte[] data;
    private Long lastModified;
    private String uri;
    private String uriKey;

    public DealFilters(String uriKey, String uri, byte[] data, Long lastModified) {
        this.uriKey = uriKey;
        this.uri = uri;
        this.data = data;
        this.lastModified = lastModified;
    }

    public DealFilters() {
    }
}
