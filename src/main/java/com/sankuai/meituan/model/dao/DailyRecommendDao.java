/*
 * Maps DailyRecommend rows for greenDAO and supplies the CREATE and DROP statements that DaoMaster
 * runs for the DailyRecommend table. Rows are keyed by text rather than by a generated number, so
 * readKey returns a String. The untyped c and d overrides forward to readKey and readEntity for
 * the base class.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

public class DailyRecommendDao extends AbstractDao {

    public static final String TABLENAME = "DailyRecommend";

    public static class Properties {

        /**
         * Ordinal 0 with the true flag makes KEY the primary key, and ordinals 1 and 2 must stay
         * in line with the column order in createTable.
         */
        public static final Property Key = new Property(0, String.class, "key", true, "KEY");

        public static final Property Data = new Property(1, byte[].class, "data", false, "DATA");

        public static final Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");

    }

    protected DailyRecommendDao() {
        super(null, null);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + "DailyRecommend" + "'");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The column order KEY, DATA, LAST_MODIFIED gives positions 0, 1 and 2, which readEntity
        // reads relative to its offset.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'" + "DailyRecommend" + "' (" + "'KEY' TEXT PRIMARY KEY NOT NULL ," + "'DATA' BLOB," + "'LAST_MODIFIED' INTEGER" + ");");
    }

    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    public DailyRecommend readEntity(Cursor cursor, int offset) {
        DailyRecommend entity = new DailyRecommend(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
                cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1), // data
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // lastModified
        );
        return entity;
    }

    // Untyped key reader of the base class
    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    // Untyped entity reader of the base class
    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

}
