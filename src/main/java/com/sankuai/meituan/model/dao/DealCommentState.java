/*
 * Serializable record of one deal's comment totals, keyed by did. Gson fills it by mapping the
 * JSON names total and total_withpic onto count and countWithPic, and
 * DealCommentStateDao.readEntity fills it through the five-argument constructor.
 */
package com.sankuai.meituan.model.dao;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DealCommentState implements Serializable {
    @SerializedName("total")
    private Integer count;
    @SerializedName("total_withpic")
    private Integer countWithPic;
    private String guide;
    private Long lastModified;
    private Long did;

    public DealCommentState(Long did, Integer count, Integer countWithPic, Long lastModified, String guide) {
        this.did = did;
        this.count = count;
        this.countWithPic = countWithPic;
        this.lastModified = lastModified;
        this.guide = guide;
    }

    public DealCommentState() {
    }
}
