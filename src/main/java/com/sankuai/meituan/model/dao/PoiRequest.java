/*
 * Plain holder for one cached request row, built by the DAO from a cursor or by the caller.
 */
package com.sankuai.meituan.model.dao;

public class PoiRequest {

    private String uriKey;
    /**
     * Holds a single string rather than a list.
     */
    private String poiIds;
    private String extras;
    private Long lastModified;

    public PoiRequest() {
    }

    public PoiRequest(String uriKey, String poiIds, String extras, Long lastModified) {
        this.uriKey = uriKey;
        this.poiIds = poiIds;
        this.extras = extras;
        this.lastModified = lastModified;
    }

}
