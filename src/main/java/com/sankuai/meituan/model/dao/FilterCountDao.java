/*
 * Maps the filterCount table, typed as AbstractDao<FilterCount, String>, with the key taken from
 * the KEY_ID text column. Reading goes through readKey and two forms of readEntity: one builds a
 * new FilterCount and one refills a given instance. Writing goes through bindValues, which fills a
 * prepared statement's numbered parameters. getKey and updateKeyAfterInsert report the string
 * keyId, and createTable and dropTable emit the DDL for the same three columns.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class FilterCountDao extends AbstractDao<FilterCount, String> {

    public static class Properties {
        public static final Property Data = new Property(1, byte[].class, "data", false, "DATA");
        public static final Property KeyId = new Property(0, String.class, "keyId", true, "KEY_ID");
        public static final Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    public static final String TABLENAME = "filterCount";

    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    public FilterCount readEntity(Cursor cursor, int offset) {
        return new FilterCount(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1), cursor.isNull(offset + 2) ? null : Long.valueOf(cursor.getLong(offset + 2)));
    }

    protected FilterCountDao() {
        super(null, null);
    }

    /**
     * Passes the DaoConfig unchanged to the base class.
     */
    public FilterCountDao(DaoConfig config) {
        super(config);
    }

    @Override
    protected void readEntity(Cursor cursor, FilterCount entity, int offset) {
        entity.setKeyId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setData(cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1));
        entity.setLastModified(cursor.isNull(offset + 2) ? null : Long.valueOf(cursor.getLong(offset + 2)));
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, FilterCount entity) {
        // Clearing first stops a reused statement from keeping the previous entity's blob or
        // timestamp, since null fields are skipped below.
        stmt.clearBindings();
        // Parameter numbers are 1-based and follow the column order KEY_ID, DATA, LAST_MODIFIED,
        // which is each Property index plus one.
        stmt.bindString(1, entity.getKeyId());
        // A null data or lastModified leaves its parameter unbound, which after clearBindings
        // means SQL NULL.
        if (entity.getData() != null) {
            stmt.bindBlob(2, entity.getData());
        }
        if (entity.getLastModified() != null) {
            stmt.bindLong(3, entity.getLastModified());
        }
    }

    @Override
    protected String updateKeyAfterInsert(FilterCount entity, long rowId) {
        // Ignores rowId because the key is the keyId text already held by the entity, not the
        // SQLite row id.
        return entity.getKeyId();
    }

    @Override
    protected String getKey(FilterCount entity) {
        // A null entity yields a null key instead of throwing.
        return entity == null ? null : entity.getKeyId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String clause;
        StringBuilder sql = new StringBuilder().append("CREATE TABLE ");
        if (ifNotExists) {
            clause = "IF NOT EXISTS ";
        } else {
            clause = "";
        }
        // KEY_ID is TEXT PRIMARY KEY NOT NULL, matching the string bound at parameter 1 in
        // bindValues.
        db.execSQL(sql.append(clause).append("'filterCount' (").append("'KEY_ID' TEXT PRIMARY KEY NOT NULL ,").append("'DATA' BLOB,").append("'LAST_MODIFIED' INTEGER);").toString());
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String clause;
        StringBuilder sql = new StringBuilder().append("DROP TABLE ");
        if (ifExists) {
            clause = "IF EXISTS ";
        } else {
            clause = "";
        }
        db.execSQL(sql.append(clause).append("'filterCount'").toString());
    }
}
