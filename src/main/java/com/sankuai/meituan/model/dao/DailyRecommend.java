/*
 * Holds one cached entry: a string key, a raw byte payload and a lastModified number, in
 * DailyRecommendDao column order.
 */
package com.sankuai.meituan.model.dao;

public class DailyRecommend {

    private String key;
    private byte[] data;
    private Long lastModified;

    public DailyRecommend() {
    }

    public DailyRecommend(String key, byte[] data, Long lastModified) {
        this.key = key;
        this.data = data;
        this.lastModified = lastModified;
    }

}
