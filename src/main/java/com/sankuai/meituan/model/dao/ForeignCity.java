/*
 * Entity for one foreign city, holding coordinates, rank, name, pinyin, an open flag, a division
 * string and a cityGroupId. It also has cityGroup and cityGroup__resolvedKey fields next to that
 * id. Its transient DaoSession and ForeignCityDao references are set only through
 * attachDaoSession.
 */
package com.sankuai.meituan.model.dao;

public class ForeignCity {
    private Double lat;
    private Double lng;
    private String rank;
    private String pinyin;
    private Boolean isOpen;
    private String divisionStr;
    private Long id;
    private String name;
    /**
     * Primitive long, so every instance has a value, which is 0 when built with the no-argument
     * constructor.
     */
    private long cityGroupId;
    private transient DaoSession daoSession;
    private transient ForeignCityDao myDao;
    private CityGroup cityGroup;
    private Long cityGroup__resolvedKey;
    public ForeignCity(Long id, String rank, String name, Double lat, Double lng, String pinyin, Boolean isOpen, String divisionStr, long cityGroupId) {
        this.id = id;
        this.rank = rank;
        this.name = name;
        this.lat = lat;
        this.lng = lng;
        this.pinyin = pinyin;
        this.isOpen = isOpen;
        this.divisionStr = divisionStr;
        this.cityGroupId = cityGroupId;
    }

    public ForeignCity() {
    }

    public void attachDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also sets myDao to null, so the entity drops both references at once.
        this.myDao = daoSession != null ? daoSession.getForeignCityDao() : null;
    }
}
