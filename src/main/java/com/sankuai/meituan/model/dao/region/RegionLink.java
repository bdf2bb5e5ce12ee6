/*
 * Plain entity for one REGION_LINK row, filled and read by RegionLinkDao.
 */
package com.sankuai.meituan.model.dao.region;

/**
 * Parent-child link of the region tree: fromid is the parent region, toid the child, level the
 * child's level.
 */
public class RegionLink {

    /**
     * Null until the row is inserted; RegionLinkDao then sets it to the SQLite row id.
     */
    private Long id;
    /**
     * Holds an id of a REGION_DEF row, as does toid.
     */
    private Long fromid;
    private Long toid;
    private Integer level;

    public RegionLink() {
    }

    public RegionLink(Long id, Long fromid, Long toid, Integer level) {
        this.id = id;
        this.fromid = fromid;
        this.toid = toid;
        this.level = level;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFromid() {
        return fromid;
    }

    public void setFromid(Long fromid) {
        this.fromid = fromid;
    }

    public Long getToid() {
        return toid;
    }

    public void setToid(Long toid) {
        this.toid = toid;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }
}
