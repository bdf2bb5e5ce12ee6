/*
 * Reads deal_poi_relation rows into DealPoiRelation objects keyed by the KEY text column; it
 * builds no table DDL of its own.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.Query;

public class DealPoiRelationDao extends AbstractDao {
    private Query<DealPoiRelation> deal_RelationsQuery;

    public static class Properties {
        /**
         * Declared first but at column index 2, since readEntity goes by these indexes and not by
         * declaration order; Long.TYPE denotes the primitive long.
         */
        public static final Property DealId = new Property(2, Long.TYPE, "dealId", false, "DEAL_ID");
        public static final Property Key = new Property(0, String.class, "key", true, "KEY");
        public static final Property PoiId = new Property(1, Long.class, "poiId", false, "POI_ID");
    }

    public static final String TABLENAME = "deal_poi_relation";

    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    public DealPoiRelation readEntity(Cursor cursor, int offset) {
        // DEAL_ID is read with no null check because the entity field is a primitive long, so the
        // cursor's own handling of NULL decides the value.
        return new DealPoiRelation(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), cursor.isNull(offset + 1) ? null : Long.valueOf(cursor.getLong(offset + 1)), cursor.getLong(offset + 2));
    }

    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    protected DealPoiRelationDao() {
        super(null, null);
    }
}
