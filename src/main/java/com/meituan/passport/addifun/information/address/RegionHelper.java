/*
 * Reads provinces, cities and districts from a local SQLite region database through a greenDAO
 * session shared by the whole process. Provinces are selected by their level. Cities and districts
 * are found in two steps: the link table gives the child ids below a parent at a given level, and
 * the region table is then loaded by those ids.
 */
package com.meituan.passport.addifun.information.address;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.sankuai.meituan.model.dao.region.DaoMaster;
import com.sankuai.meituan.model.dao.region.DaoSession;
import com.sankuai.meituan.model.dao.region.RegionDef;
import com.sankuai.meituan.model.dao.region.RegionDefDao;
import com.sankuai.meituan.model.dao.region.RegionLink;
import com.sankuai.meituan.model.dao.region.RegionLinkDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RegionHelper {

    private DaoSession daoSession;
    /**
     * Volatile so that the double-checked locking in getInstance never exposes a partly built
     * helper.
     */
    private static volatile RegionHelper instance;

    private enum Level {
        PROVINCE, CITY, DISTRICT;

        // levels are stored 1-based in the region database
        public int getValue() {
            // For example CITY has ordinal 1 and is stored as level 2.
            return ordinal() + 1;
        }
    }

    private RegionHelper(Context context) {
        RegionOpenHelper regionOpenHelper = new RegionOpenHelper(context);
        // The database is opened for reading only, and the session keeps it for the life of the
        // helper.
        SQLiteDatabase database = regionOpenHelper.getReadableDatabase();
        DaoMaster daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
    }

    /**
     * Only the context of the first call is used. Later calls return the existing helper whatever
     * context they pass.
     */
    public static RegionHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (RegionHelper.class) {
                if (instance == null) {
                    instance = new RegionHelper(context);
                }
            }
        }
        return instance;
    }

    private List<RegionDef> queryRegions(long fatherId, int level) {

        List<Long> ids = new ArrayList<>();
        de.greenrobot.dao.query.QueryBuilder<RegionLink>
                linkQuery = daoSession.getRegionLinkDao().queryBuilder();
        // Links are matched on both the parent id and the child level, so each call returns
        // children of one level only.
        linkQuery.where(RegionLinkDao
                        .Properties.Fromid
                .eq(fatherId), RegionLinkDao.Properties.Level.eq(level));

        Iterator<RegionLink> iterator = linkQuery.listIterator();
        while (iterator.hasNext()) {
            RegionLink regionLink = iterator.next();
            ids.add(regionLink.getToid());
        }
        de.greenrobot.dao.query.QueryBuilder<RegionDef>
                regionQuery = daoSession
                .getRegionDefDao().queryBuilder();
        // Regions are loaded by the collected ids with no ordering applied.
        regionQuery.where(RegionDefDao.Properties
                .Id.in(ids));
        return regionQuery.list();
    }

    public String getRegionName(long id) {
        RegionDef regionDef = daoSession
                .getRegionDefDao().load(id);
        // An unknown id gives an empty name instead of null.
        return regionDef == null ?
                "" : regionDef.getName();
    }


    public List<RegionDef> getProvinces() {
        de.greenrobot.dao.query.QueryBuilder<RegionDef> queryBuilder = daoSession.getRegionDefDao().queryBuilder();
        queryBuilder.where(RegionDefDao
                .Properties.Level.eq(Level.PROVINCE.getValue()));
        return queryBuilder.list();
    }

    public List<RegionDef> getCities(long provinceId) {
        return queryRegions(provinceId, Level.CITY.getValue());
    }

    public List<RegionDef> getDistricts(long cityId) {
        return queryRegions(cityId, Level.DISTRICT.getValue());
    }
}
