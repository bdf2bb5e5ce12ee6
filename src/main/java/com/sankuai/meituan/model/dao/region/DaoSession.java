/*
 * Builds one DAO per region entity from the master's configs and registers each DAO under its
 * entity class, so the session's generic entity methods can find the right DAO.
 */
package com.sankuai.meituan.model.dao.region;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Holds the DAOs of the region schema for one database.
 */
public class DaoSession extends AbstractDaoSession {

    private final RegionDefDao regionDefDao;
    private final RegionLinkDao regionLinkDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The config is cloned so this session's identity scope is its own and not shared with
        // other sessions of the same master. A DAO class missing from the map makes this line
        // throw NullPointerException.
        DaoConfig regionDefDaoConfig = daoConfigMap.get(RegionDefDao.class).clone();
        regionDefDaoConfig.initIdentityScope(type);
        DaoConfig regionLinkDaoConfig = daoConfigMap.get(RegionLinkDao.class).clone();
        regionLinkDaoConfig.initIdentityScope(type);

        regionDefDao = new RegionDefDao(regionDefDaoConfig, this);
        regionLinkDao = new RegionLinkDao(regionLinkDaoConfig, this);

        // Keys are the entity classes rather than the DAO classes, because session calls are made
        // with entities.
        registerDao(RegionDef.class, regionDefDao);
        registerDao(RegionLink.class, regionLinkDao);
    }

    public RegionDefDao getRegionDefDao() {
        return regionDefDao;
    }

    public RegionLinkDao getRegionLinkDao() {
        return regionLinkDao;
    }
}
