/*
 * Stored data for one deal request: uriKey identifies it, dealIds and extras are kept as text, and
 * lastModified stamps it.
 */
package com.sankuai.meituan.model.dao;

public class DealRequest {
    private String dealIds;
    private String extras;
    private Long lastModified;
    private String uriKey;

    public DealRequest(String uriKey, String dealIds, String extras, Long lastModified) {
        this.uriKey = uriKey;
        this.dealIds = dealIds;
        this.extras = extras;
        this.lastModified = lastModified;
    }

    public DealRequest() {
    }
}
