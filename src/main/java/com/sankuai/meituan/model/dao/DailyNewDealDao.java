/*
 * Reads DailyNewDeal rows from a cursor for the greenDAO base class, which calls the untyped c and
 * d overrides that forward to readKey and readEntity. Properties gives each column an ordinal, and
 * readEntity reads ordinal n at cursor position offset plus n.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

public class DailyNewDealDao extends AbstractDao {

    public static final String TABLENAME = "DailyNewDeal";

    public static class Properties {

        public static final Property Id = new Property(0, Long.class, "id", true, "_id");

        public static final Property Title = new Property(1, String.class, "title", false, "TITLE");

        public static final Property Message = new Property(2, String.class, "message", false, "MESSAGE");

        public static final Property LastPullTime = new Property(3, Long.class, "lastPullTime", false, "LAST_PULL_TIME");

        public static final Property LastModified = new Property(4, Long.class, "lastModified", false, "LAST_MODIFIED");

    }

    protected DailyNewDealDao() {
        super(null, null);
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public DailyNewDeal readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so absent text or numbers become null fields
        // instead of empty strings or 0. With offset 2, for example, id comes from cursor column 2
        // and lastModified from column 6.
        DailyNewDeal entity = new DailyNewDeal(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // message
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // lastPullTime
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // lastModified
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
