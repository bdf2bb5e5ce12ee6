/*
 * Maps the deal_filter table to DealFilters, keyed by the text column URI_KEY rather than a
 * numeric id, with DATA stored as a BLOB. readEntity reads four columns from the cursor offset in
 * Properties index order. c and d forward to readKey and readEntity, and createTable and dropTable
 * emit the matching DDL with optional existence clauses.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

public class DealFiltersDao extends AbstractDao {

    public static class Properties {
        public static final Property UriKey = new Property(0, String.class, "uriKey", true, "URI_KEY");
        public static final Property Uri = new Property(1, String.class, "uri", false, "URI");
        public static final Property Data = new Property(2, byte[].class, "data", false, "DATA");
        public static final Property LastModified = new Property(3, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    public static final String TABLENAME = "deal_filter";

    public String readKey(Cursor cursor, int offset) {
        // The key type here is String, so readKey returns the URI_KEY text, or null for a NULL
        // column.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    public DealFilters readEntity(Cursor cursor, int offset) {
        // A NULL DATA column gives a null array rather than an empty one, so readers must check
        // for null before using the bytes.
        return new DealFilters(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2), cursor.isNull(offset + 3) ? null : Long.valueOf(cursor.getLong(offset + 3)));
    }

    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    protected DealFiltersDao() {
        super(null, null);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String str;
        StringBuilder append = new StringBuilder().append("CREATE TABLE ");
        if (ifNotExists) {
            str = "IF NOT EXISTS ";
        } else {
            str = "";
        }
        // URI_KEY is TEXT PRIMARY KEY NOT NULL, so every row needs a key value and two rows cannot
        // share one.
        db.execSQL(append.append(str).append("'deal_filter' (").append("'URI_KEY' TEXT PRIMARY KEY NOT NULL ,").append("'URI' TEXT,").append("'DATA' BLOB,").append("'LAST_MODIFIED' INTEGER);").toString());
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String str;
        StringBuilder append = new StringBuilder().append("DROP TABLE ");
        if (ifExists) {
            str = "IF EXISTS ";
        } else {
            str = "";
        }
        db.execSQL(append.append(str).append("'deal_filter'").toString());
    }
}
