/*
 * Holds an id with its lastModified value, and both fields are set only through the two-argument
 * constructor.
 */
package com.sankuai.meituan.model.dao;

public class DealAlbumRequest {

    private Long id;
    private Long lastModified;

    public DealAlbumRequest() {
    }

    public DealAlbumRequest(Long id, Long lastModified) {
        this.id = id;
        this.lastModified = lastModified;
    }

}
