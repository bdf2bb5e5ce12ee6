/*
 * Plain holder for one album image: an id, the did value, picture and thumbnail strings and a
 * description, set only through the constructor.
 */
package com.sankuai.meituan.model.dao;

public class DealAlbum {

    private Long id;
    private Long did;
    private String pic;
    private String thumb;
    private String desc;

    public DealAlbum() {
    }

    public DealAlbum(Long id, Long did, String pic, String thumb, String desc) {
        this.id = id;
        this.did = did;
        this.pic = pic;
        this.thumb = thumb;
        this.desc = desc;
    }

}
