/*
 * Reads, creates and drops the deal_comment_state table, whose DID primary key and four nullable
 * columns map one to one onto DealCommentState. readEntity turns the columns at offsets 0 to 4
 * into boxed values or null. It uses the same order as the Properties indexes and the column list
 * in createTable, so adding a column means changing all three. c and d simply forward to readKey
 * and readEntity.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

public class DealCommentStateDao extends AbstractDao {

    public static class Properties {
        /**
         * DID is the only column flagged as primary key, and readKey reads just this column.
         */
        public static final Property Did = new Property(0, Long.class, "did", true, "DID");
        public static final Property Count = new Property(1, Integer.class, "count", false, "COUNT");
        public static final Property CountWithPic = new Property(2, Integer.class, "countWithPic", false, "COUNT_WITH_PIC");
        public static final Property LastModified = new Property(3, Long.class, "lastModified", false, "LAST_MODIFIED");
        public static final Property Guide = new Property(4, String.class, "guide", false, "GUIDE");
    }

    public static final String TABLENAME = "deal_comment_state";

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }

    public DealCommentState readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order did, count, countWithPic, lastModified, guide,
        // which is the column order. A row (7, 12, NULL, 100, NULL) gives countWithPic and guide
        // as null rather than 0 and an empty string.
        return new DealCommentState(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), cursor.isNull(offset + 1) ? null : Integer.valueOf(cursor.getInt(offset + 1)), cursor.isNull(offset + 2) ? null : Integer.valueOf(cursor.getInt(offset + 2)), cursor.isNull(offset + 3) ? null : Long.valueOf(cursor.getLong(offset + 3)), cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    protected DealCommentStateDao() {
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
        // DID is declared INTEGER PRIMARY KEY, which in SQLite makes it an alias for the row id.
        db.execSQL(append.append(str).append("'deal_comment_state' (").append("'DID' INTEGER PRIMARY KEY ,").append("'COUNT' INTEGER,").append("'COUNT_WITH_PIC' INTEGER,").append("'LAST_MODIFIED' INTEGER,").append("'GUIDE' TEXT);").toString());
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String str;
        StringBuilder append = new StringBuilder().append("DROP TABLE ");
        if (ifExists) {
            // IF EXISTS makes dropping a missing table a no-op instead of an error.
            str = "IF EXISTS ";
        } else {
            str = "";
        }
        db.execSQL(append.append(str).append("'deal_comment_state'").toString());
    }
}
