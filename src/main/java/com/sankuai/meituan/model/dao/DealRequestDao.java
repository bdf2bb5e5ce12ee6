/*
 * Maps the deal_request table, keyed by the URI_KEY text column, to DealRequest objects whose
 * dealIds and extras are stored as TEXT. readKey and readEntity read from a cursor offset in
 * column-index order, and c and d forward to them. The static createTable and dropTable build DDL
 * for the same four columns.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

public class DealRequestDao extends AbstractDao {

    public static class Properties {
        /**
         * The index, not the declaration order, fixes each column's position: UriKey 0, DealIds 1,
         * Extras 2, LastModified 3. This matches readEntity and the CREATE TABLE list.
         */
        public static final Property DealIds = new Property(1, String.class, "dealIds", false, "DEAL_IDS");
        public static final Property Extras = new Property(2, String.class, "extras", false, "EXTRAS");
        public static final Property LastModified = new Property(3, Long.class, "lastModified", false, "LAST_MODIFIED");
        public static final Property UriKey = new Property(0, String.class, "uriKey", true, "URI_KEY");
    }

    public static final String TABLENAME = "deal_request";

    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    public DealRequest readEntity(Cursor cursor, int offset) {
        // Each NULL column becomes null instead of an empty string or 0; for example, a row ('k',
        // 'a', NULL, 100) gives extras null and lastModified 100.
        return new DealRequest(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), cursor.isNull(offset + 3) ? null : Long.valueOf(cursor.getLong(offset + 3)));
    }

    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    protected DealRequestDao() {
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
        // URI_KEY is TEXT PRIMARY KEY NOT NULL, so each stored request needs a non-null key, and a
        // plain insert of an existing key fails.
        db.execSQL(append.append(str).append("'deal_request' (").append("'URI_KEY' TEXT PRIMARY KEY NOT NULL ,").append("'DEAL_IDS' TEXT,").append("'EXTRAS' TEXT,").append("'LAST_MODIFIED' INTEGER);").toString());
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String str;
        StringBuilder append = new StringBuilder().append("DROP TABLE ");
        if (ifExists) {
            str = "IF EXISTS ";
        } else {
            str = "";
        }
        db.execSQL(append.append(str).append("'deal_request'").toString());
    }
}
