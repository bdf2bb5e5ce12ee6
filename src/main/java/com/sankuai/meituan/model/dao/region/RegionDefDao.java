/*
 * Converts between RegionDef objects and REGION_DEF rows for greenDAO. bindValues fills an insert
 * statement, readKey and the readEntity methods read one cursor row, and updateKeyAfterInsert
 * writes the generated key back. Column positions must agree across Properties, createTable and
 * these methods.
 */
package com.sankuai.meituan.model.dao.region;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps REGION_DEF rows to RegionDef. Column order follows the Properties ordinals.
 */
public class RegionDefDao extends AbstractDao<RegionDef, Long> {

    public static final String TABLENAME = "REGION_DEF";

    public static class Properties {
        /**
         * Ordinal 0 is the _id primary key column and gives the cursor position used by readKey
         * and readEntity.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        public static final Property Level = new Property(2, Integer.class, "level", false, "LEVEL");
    }

    public RegionDefDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Declaring _id as INTEGER PRIMARY KEY makes it the SQLite row id, so an insert with a
        // null id gets a fresh one.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'REGION_DEF' ("
                + "'_id' INTEGER PRIMARY KEY ," + "'NAME' TEXT," + "'LEVEL' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'REGION_DEF'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, RegionDef entity) {
        // The statement is reused, so bindings are cleared first; a null field then binds as SQL
        // NULL instead of the previous entity's value. Bind indices are 1-based, one above each
        // ordinal.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getName() != null) {
            stmt.bindString(2, entity.getName());
        }
        if (entity.getLevel() != null) {
            stmt.bindLong(3, entity.getLevel());
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; it is nonzero when they
        // follow other columns in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected RegionDef readEntity(Cursor cursor, int offset) {
        // isNull is checked first so a NULL column stays null instead of being read as 0.
        return new RegionDef(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // level
        );
    }

    @Override
    protected void readEntity(Cursor cursor, RegionDef entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLevel(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(RegionDef entity, long rowId) {
        // For example, if SQLite gives an insert row id 42, the entity's id becomes 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(RegionDef entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
