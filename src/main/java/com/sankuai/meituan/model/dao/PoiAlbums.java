/*
 * Plain holder for one POI's album record, filled only through the full constructor and exposing
 * no accessors.
 */
package com.sankuai.meituan.model.dao;

public class PoiAlbums {

    private Long poiId;
    private byte[] data;
    private Long lastModified;
    private Boolean hasPanoramaPic;
    private String coverPicUrl;

    public PoiAlbums() {
    }

    public PoiAlbums(Long poiId, byte[] data, Long lastModified, Boolean hasPanoramaPic, String coverPicUrl) {
        this.poiId = poiId;
        // The array reference is kept as passed, so later caller edits show through.
        this.data = data;
        this.lastModified = lastModified;
        this.hasPanoramaPic = hasPanoramaPic;
        this.coverPicUrl = coverPicUrl;
    }

}
