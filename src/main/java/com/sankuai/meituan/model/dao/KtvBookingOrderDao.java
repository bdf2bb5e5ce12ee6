/*
 * Reads KtvBookingOrder rows from cursors on top of greenDAO's AbstractDao. Properties fixes each
 * column's ordinal and name. readKey takes the ORDER_ID string at the row offset, and readEntity
 * builds a full entity from nine columns starting there. The untyped overrides c and d forward to
 * those readers.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

/**
 * DAO for table KtvBookingOrder.
 */
public class KtvBookingOrderDao extends AbstractDao {

    public static final String TABLENAME = "KtvBookingOrder";

    /**
     * Properties of entity KtvBookingOrder.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the key flag; readKey and readEntity both read this column at offset plus
         * 0.
         */
        public final static Property Order_id = new Property(0, String.class, "order_id", true, "ORDER_ID");
        public final static Property Image = new Property(1, String.class, "image", false, "IMAGE");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        /**
         * Room and Status are boxed Integers, so NULL columns map to null instead of 0.
         */
        public final static Property Room = new Property(3, Integer.class, "room", false, "ROOM");
        public final static Property Range = new Property(4, String.class, "range", false, "RANGE");
        public final static Property Price = new Property(5, String.class, "price", false, "PRICE");
        public final static Property Status = new Property(6, Integer.class, "status", false, "STATUS");
        public final static Property Pay_dead_line = new Property(7, String.class, "pay_dead_line", false, "PAY_DEAD_LINE");
        /**
         * Boxed Long, read with getLong only when the column is not NULL.
         */
        public final static Property Last_modify_time = new Property(8, Long.class, "last_modify_time", false, "LAST_MODIFY_TIME");
    };


    protected KtvBookingOrderDao() {
        super(null, null);
    }

    public String readKey(Cursor cursor, int offset) {
        // A NULL ORDER_ID yields null rather than an empty string.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Reads nine consecutive columns from offset. For example, with offset 2, order_id comes from
     * column 2 and last_modify_time from column 10.
     */
    public KtvBookingOrder readEntity(Cursor cursor, int offset) {
        KtvBookingOrder entity = new KtvBookingOrder( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // order_id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // image
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // room
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // range
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // price
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // status
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // pay_dead_line
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) //last_modify_time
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
