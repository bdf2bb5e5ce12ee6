/*
 * Maps LotteryRequestIds objects to the three-column lottery_request_ids table, keyed by the text
 * column REQUEST_URI_KEY. createTable and dropTable manage the table, and readKey and readEntity
 * rebuild a key or an object from a cursor row, with c and d forwarding to them. The CREATE column
 * order, readEntity's offsets and the Properties ordinals must stay aligned.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.a;

public class LotteryRequestIdsDao extends a {
   public static final String TABLENAME = "lottery_request_ids";

   protected LotteryRequestIdsDao() {
      super(null, null);
   }

   public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
      String constraint = ifNotExists ? "IF NOT EXISTS " : "";
      // IF NOT EXISTS is inserted only when ifNotExists is true. IDS and LAST_MODIFIED allow NULL,
      // so readEntity guards both.
      db.execSQL("CREATE TABLE " + constraint
            + "'lottery_request_ids' ('REQUEST_URI_KEY' TEXT PRIMARY KEY NOT NULL ,'IDS' TEXT,'LAST_MODIFIED' INTEGER);");
   }

   public static void dropTable(SQLiteDatabase db, boolean ifExists) {
      String constraint = ifExists ? "IF EXISTS " : "";
      db.execSQL("DROP TABLE " + constraint + "'lottery_request_ids'");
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
    * Reads columns offset to offset + 2; with offset 5, the key comes from cursor column 5 and
    * LAST_MODIFIED from column 7.
    */
   public LotteryRequestIds readEntity(Cursor cursor, int offset) {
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
         // LAST_MODIFIED is kept as a boxed Long so that a NULL stays distinguishable from 0.
         lastModified = Long.valueOf(cursor.getLong(offset + 2));
      }

      return new LotteryRequestIds(requestUriKey, ids, lastModified);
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
    * Only RequestUriKey carries the primary-key flag, and ordinals 0 to 2 match readEntity's
    * offsets.
    */
   public static class Properties {
      public static final Property Ids = new Property(1, String.class, "ids", false, "IDS");
      public static final Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");
      public static final Property RequestUriKey = new Property(0, String.class, "requestUriKey", true, "REQUEST_URI_KEY");
   }
}
