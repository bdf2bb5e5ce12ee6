/*
 * Creates and drops the guess_you_like_list_request_record table and reads its rows through
 * greenDAO's AbstractDao. createTable and dropTable build their SQL from TABLENAME. readKey and
 * readEntity read a cursor row in which each column sits at the row offset plus its Properties
 * ordinal. The untyped overrides c and d forward to those two readers.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

public class GuessYouLikeListRequestRecordDao extends AbstractDao {
    public static final String TABLENAME = "guess_you_like_list_request_record";

    public static class Properties {
        /**
         * The key is the text column URI_KEY at ordinal 0, flagged as primary key.
         */
        public final static Property UriKey = new Property(0, String.class, "uriKey", true, "URI_KEY");
        public final static Property Ids = new Property(1, String.class, "ids", false, "IDS");
        /**
         * Boxed Long stored as INTEGER, so a NULL column comes back as null rather than 0.
         */
        public final static Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");
        public final static Property RequestId = new Property(3, String.class, "requestId", false, "REQUEST_ID");
        public final static Property GlobalId = new Property(4, String.class, "globalId", false, "GLOBAL_ID");
    }

    protected GuessYouLikeListRequestRecordDao() {
        super(null, null);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // For example, createTable(db, true) produces "CREATE TABLE IF NOT EXISTS
        // 'guess_you_like_list_request_record' (", which is safe to repeat.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL(
                "CREATE TABLE " + constraint + "'" + TABLENAME + "' (" + //
                        "'URI_KEY' TEXT PRIMARY KEY NOT NULL ," + // 0: uriKey
                        "'IDS' TEXT," + // 1: ids
                        "'LAST_MODIFIED' INTEGER," + // 2: lastModified
                        "'REQUEST_ID' TEXT," + // 3: requestId
                        "'GLOBAL_ID' TEXT);"); // 4: globalId
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true this gives "DROP TABLE IF EXISTS '…'", which does not fail when the
        // table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    public String readKey(Cursor cursor, int offset) {
        // Reads the uriKey string at offset plus 0; a NULL column yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Builds the record from five columns starting at offset. For example, with offset 0 and
     * LAST_MODIFIED NULL, lastModified is null rather than 0.
     */
    public GuessYouLikeListRequestRecord readEntity(Cursor cursor, int offset) {
        GuessYouLikeListRequestRecord entity = new GuessYouLikeListRequestRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uriKey
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ids
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // lastModified
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // requestId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // globalId
        );
        return entity;
    }

    // Untyped entry points used by the base class
    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }
}
