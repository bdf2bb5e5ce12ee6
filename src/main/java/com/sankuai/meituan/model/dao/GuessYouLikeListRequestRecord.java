/*
 * Plain record of one list request, keyed by uriKey, which GuessYouLikeListRequestRecordDao builds
 * from a cursor row through the five-argument constructor.
 */
package com.sankuai.meituan.model.dao;

public class GuessYouLikeListRequestRecord {

    private String uriKey, ids;
    private Long lastModified;
    private String requestId;
    private String globalId;

    public GuessYouLikeListRequestRecord() {
    }

    public GuessYouLikeListRequestRecord(String uriKey, String ids, Long lastModified, String requestId, String globalId) {
        this.uriKey = uriKey;
        this.ids = ids;
        this.lastModified = lastModified;
        this.requestId = requestId;
        this.globalId = globalId;
    }
}
