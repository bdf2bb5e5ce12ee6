/*
 * Maps rows of the DEAL_ALBUM_REQUEST table to DealAlbumRequest objects and creates or drops that
 * table. The table has an integer primary key and a last-modified integer. readKey and readEntity
 * read columns relative to a cursor offset, and c and d only forward to them. The static
 * createTable and dropTable build their SQL by appending an optional IF NOT EXISTS or IF EXISTS
 * clause.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

public class DealAlbumRequestDao extends AbstractDao {

    public static class Properties {
        /**
         * Index 0 here matches offset + 0 in readKey and readEntity and the first column in
         * createTable, so these three must change together.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property LastModified = new Property(1, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    public static final String TABLENAME = "DEAL_ALBUM_REQUEST";

    /**
     * Checks isNull first so a NULL _id comes back as null rather than whatever getLong reports
     * for NULL.
     */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }

    public DealAlbumRequest readEntity(Cursor cursor, int offset) {
        // Example: a row (5, NULL) read at offset 0 yields id 5 and a null lastModified.
        return new DealAlbumRequest(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), cursor.isNull(offset + 1) ? null : Long.valueOf(cursor.getLong(offset + 1)));
    }

    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    protected DealAlbumRequestDao() {
        super(null, null);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String str;
        StringBuilder append = new StringBuilder().append("CREATE TABLE ");
        // With ifNotExists false the statement fails if the table already exists.
        if (ifNotExists) {
            str = "IF NOT EXISTS ";
        } else {
            str = "";
        }
        db.execSQL(append.append(str).append("'DEAL_ALBUM_REQUEST' (").append("'_id' INTEGER PRIMARY KEY ,").append("'LAST_MODIFIED' INTEGER);").toString());
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String str;
        StringBuilder append = new StringBuilder().append("DROP TABLE ");
        if (ifExists) {
            str = "IF EXISTS ";
        } else {
            str = "";
        }
        db.execSQL(append.append(str).append("'DEAL_ALBUM_REQUEST'").toString());
    }
}
