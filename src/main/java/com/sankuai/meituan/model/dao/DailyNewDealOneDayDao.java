/*
 * Reads DailyNewDealOneDay rows for the greenDAO base class, whose untyped c and d overrides
 * forward to readKey and readEntity. The key column holds a Date stored as an INTEGER count of
 * milliseconds, so both readers rebuild it with new Date(long).
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import java.util.Date;

public class DailyNewDealOneDayDao extends AbstractDao {

    public static final String TABLENAME = "DailyNewDealOneDay";

    public static class Properties {

        public static final Property Date = new Property(0, Date.class, "date", true, "DATE");

        public static final Property Data = new Property(1, byte[].class, "data", false, "DATA");

    }

    protected DailyNewDealOneDayDao() {
        super(null, null);
    }

    public Date readKey(Cursor cursor, int offset) {
        // A stored 86400000, for example, becomes the Date one day after the epoch, and a NULL
        // column yields null.
        return cursor.isNull(offset + 0) ? null : new Date(cursor.getLong(offset + 0));
    }

    public DailyNewDealOneDay readEntity(Cursor cursor, int offset) {
        DailyNewDealOneDay entity = new DailyNewDealOneDay(
                cursor.isNull(offset + 0) ? null : new Date(cursor.getLong(offset + 0)), // date
                cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1) // data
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
