/*
 * Plain holder for one deal's pitch content as raw bytes, keyed by did with a last-modified stamp.
 */
package com.sankuai.meituan.model.dao;

public class DealPitchHtml {
    private byte[] data;
    private Long did;
    private Long lastModified;

    public DealPitchHtml(Long did, byte[] data, Long lastModified) {
        this.did = did;
        this.data = data;
        this.lastModified = lastModified;
    }

    public DealPitchHtml() {
    }
}
