/*
 * Converts between RegionLink objects and REGION_LINK rows for greenDAO. bindValues fills an
 * insert statement, readKey and the readEntity methods read one cursor row, and
 * updateKeyAfterInsert writes the generated key back. The four columns keep the same order in
 * Properties, createTable, the bind indices and the cursor offsets.
 */
package com.sankuai.meituan.model.dao.region;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps REGION_LINK rows to RegionLink. Column order follows the Properties ordinals.
 */
public class RegionLinkDao extends AbstractDao<RegionLink, Long> {

    public static final String TABLENAME = "REGION_LINK";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * FROMID and TOID hold ids of REGION_DEF rows. The table declares no foreign key, so the
         * database does not check that those rows exist.
         */
        public static final Property Fromid = new Property(1, Long.class, "fromid", false, "FROMID");
        public static final Property Toid = new Property(2, Long.class, "toid", false, "TOID");
        public static final Property Level = new Property(3, Integer.class, "level", false, "LEVEL");
    }

    public RegionLinkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Declaring _id as INTEGER PRIMARY KEY makes it the SQLite row id, so an insert with a
        // null id gets a fresh one.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'REGION_LINK' ("
                + "'_id' INTEGER PRIMARY KEY ," + "'FROMID' INTEGER," + "'TOID' INTEGER," + "'LEVEL' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'REGION_LINK'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, RegionLink entity) {
        // Bindings are cleared first because the statement is reused; a null field then stays SQL
        // NULL. Each bind index is the property ordinal plus one, so fromid at ordinal 1 binds at
        // 2.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getFromid() != null) {
            stmt.bindLong(2, entity.getFromid());
        }
        if (entity.getToid() != null) {
            stmt.bindLong(3, entity.getToid());
        }
        if (entity.getLevel() != null) {
            // The Integer level is widened to long for binding, since SQLite stores all integers
            // the same way.
            stmt.bindLong(4, entity.getLevel());
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is the position of this entity's first column in the cursor; it is nonzero when
        // the columns follow others in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected RegionLink readEntity(Cursor cursor, int offset) {
        // isNull is checked before each read so a NULL column stays null instead of being read as
        // 0.
        return new RegionLink(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // fromid
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // toid
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // level
        );
    }

    @Override
    protected void readEntity(Cursor cursor, RegionLink entity, int offset) {
        // Fills an existing object in place, with the same column order and null handling as the
        // method above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFromid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setToid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setLevel(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(RegionLink entity, long rowId) {
        // For example, if SQLite gives an insert row id 7, the entity's id becomes 7 and 7 is
        // returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(RegionLink entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
