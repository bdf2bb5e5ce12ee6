/*
 * Links a deal to a POI under a string key; dealId is a primitive long, so it cannot be null.
 */
package com.sankuai.meituan.model.dao;

public class DealPoiRelation {
    private long dealId;
    private String key;
    private Long poiId;

    public DealPoiRelation(String key, Long poiId, long dealId) {
        this.key = key;
        this.poiId = poiId;
        this.dealId = dealId;
    }

    public DealPoiRelation() {
    }
}
