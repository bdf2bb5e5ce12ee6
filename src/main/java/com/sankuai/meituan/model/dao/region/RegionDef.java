/*
 * Plain entity for one REGION_DEF row, filled and read by RegionDefDao.
 */
package com.sankuai.meituan.model.dao.region;

/**
 * One province, city or district of the bundled region database; level is 1, 2 or 3.
 */
public class RegionDef {

    /**
     * Null until the row is inserted; RegionDefDao then sets it to the SQLite row id.
     */
    private Long id;
    private String name;
    private Integer level;

    public RegionDef() {
    }

    public RegionDef(Long id, String name, Integer level) {
        this.id = id;
        this.name = name;
        this.level = level;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }
}
