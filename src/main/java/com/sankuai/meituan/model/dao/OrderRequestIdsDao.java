/*
 * Maps OrderRequestIds objects to the four-column order_request_ids table, keyed by the text
 * column REQUEST_URI_KEY. It has the same shape as LotteryRequestIdsDao with one more nullable
 * FILTER column. createTable and dropTable manage the table, and readKey and readEntity rebuild a
 * key or an object from a cursor row starting at an offset, with c and d forwarding to them.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.a;

public class OrderRequestIdsDao extends a {
   public static final String TABLENAME = "order_request_ids";

   protected OrderRequestIdsDao() {
      super(null, null);
   }

   public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
      String constraint = ifNotExists ? "IF NOT EXISTS " : "";
      // Only REQUEST_URI_KEY is NOT NULL. IDS, LAST_MODIFIED and FILTER may hold NULL, which
      // readEntity maps to Java null.
      db.execSQL("CREATE TABLE " + constraint
            + "'order_request_ids' ('REQUEST_URI_KEY' TEXT PRIMARY KEY NOT NULL ,'IDS' TEXT,'LAST_MODIFIED' INTEGER,'FILTER' TEXT);");
   }

   /**
    * Without ifExists, dropping a table that is not there raises an SQL error.
    */
   public static void dropTable(SQLiteDatabase db, boolean ifExists) {
      String constraint = ifExists ? "IF EXISTS " : "";
      db.execSQL("DROP TABLE " + constraint + "'order_request_ids'");
   }

   public String readKey(Cursor cursor, int offset) {
      String key;
      if(cursor.isNull(offset + 0)) {
         key = null;
      } else {
         key = cursor.getString(offset + 0);
      }

      return key;
   }

   /**
    * Reads columns offset to offset + 3; with offset 2, FILTER is taken from cursor column 5.
    */
   public OrderRequestIds readEntity(Cursor cursor, int offset) {
      String requestUriKey;
      if(cursor.isNull(offset + 0)) {
         requestUriKey = null;
      } else {
         requestUriKey = cursor.getString(offset + 0);
      }

      String ids;
      if(cursor.isNull(offset + 1)) {
         ids = null;
      } else {
         ids = cursor.getString(offset + 1);
      }

      Long lastModified;
      if(cursor.isNull(offset + 2)) {
         lastModified = null;
      } else {
         lastModified = Long.valueOf(cursor.getLong(offset + 2));
      }

      String filter;
      if(cursor.isNull(offset + 3)) {
         filter = null;
      } else {
         filter = cursor.getString(offset + 3);
      }

      // FILTER is both the last column read and the constructor's last parameter, so the argument
      // order matches columns 0 to 3.
      return new OrderRequestIds(requestUriKey, ids, lastModified, filter);
   }

   // Base class hook: reads the primary key at the given column offset.
   @Override
   public Object c(Cursor cursor, int offset) {
      return this.readKey(cursor, offset);
   }

   // Base class hook: reads the whole entity starting at the given column offset.
   @Override
   public Object d(Cursor cursor, int offset) {
      return this.readEntity(cursor, offset);
   }

   /**
    * Ordinals 0 to 3 must match readEntity's offsets, and only RequestUriKey has the primary-key
    * flag.
    */
   public static class Properties {
      public static final Property Filter = new Property(3, String.class, "filter", false, "FILTER");
      public static final Property Ids = new Property(1, String.class, "ids", false, "IDS");
      public static final Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");
      public static final Property RequestUriKey = new Property(0, String.class, "requestUriKey", true, "REQUEST_URI_KEY");
   }
}
