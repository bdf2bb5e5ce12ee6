/*
 * Plain holder for one DailyNewDeal row. The five-argument constructor takes values in the same
 * order as the column ordinals that DailyNewDealDao reads, so the two must change together.
 */
package com.sankuai.meituan.model.dao;

public class DailyNewDeal {

    private Long id;
    private String title;
    private String message;
    private Long lastPullTime;
    private Long lastModified;

    public DailyNewDeal() {
    }

    public DailyNewDeal(Long id, String title, String message, Long lastPullTime, Long lastModified) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.lastPullTime = lastPullTime;
        this.lastModified = lastModified;
    }

}
