/*
 * Maps KtvBookingOrderInfo entities to and from a 31-column SQLite table. The static createTable
 * and dropTable build and remove the table with fixed SQL. readKey and readEntity turn one cursor
 * row back into a key or an entity, and c and d forward to them. Column positions are the shared
 * contract: the CREATE statement's column order, the offsets readEntity adds to its start index,
 * and the first argument of each Properties entry must agree. Adding or moving a column therefore
 * means changing all three together.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.a;

public class KtvBookingOrderInfoDao extends a {
   /**
    * Table name as used by the CREATE and DROP statements below, which spell it out literally
    * rather than using this constant, so a rename must touch both.
    */
   public static final String TABLENAME = "KtvBookingOrderInfo";

   protected KtvBookingOrderInfoDao() {
      super(null, null);
   }

   /**
    * With ifNotExists true the statement gains IF NOT EXISTS, so running it against a database
    * that already has the table does nothing instead of raising an SQL error. With false, a second
    * call fails. REAL_ALLOW_TIME, TIP, REFUND_H5_URL and ADDR are the only NOT NULL columns
    * besides the ORDER_ID key, which is why readEntity reads those four without a null check.
    */
   public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
      String constraint = ifNotExists ? "IF NOT EXISTS " : "";
      db.execSQL("CREATE TABLE " + constraint
            + "'KtvBookingOrderInfo' ('ORDER_ID' TEXT PRIMARY KEY NOT NULL ,'TITLE' TEXT,'STATUS' INTEGER,'ROOM_TYPE_NAME' TEXT,'PHONE' TEXT,'ARRIVE_TIME' TEXT,'PAY_TIME' TEXT,'ROOM_NUMBER' INTEGER,'PRICE' TEXT,'IMAGE' TEXT,'PAY_DEADLINE' TEXT,'SALE_DATE' TEXT,'START_TIME' TEXT,'END_TIME' TEXT,'AVG_SCORE' TEXT,'MARK_NUMBER' INTEGER,'POI_ID' INTEGER,'ALLOW_MIN' INTEGER,'BOOK_TIME' TEXT,'PAY_PRICE' REAL,'TOTAL_PRICE' REAL,'ORDER_DIET' TEXT,'DIET_DESC' TEXT,'REAL_ALLOW_TIME' REAL NOT NULL ,'LATEST_ARRIVAL_TIME' TEXT,'LATEST_REFUND_TIME' TEXT,'TIP' TEXT NOT NULL ,'REFUND_H5_URL' TEXT NOT NULL ,'ADDR' TEXT NOT NULL ,'CAN_FEEDBACK' INTEGER,'FEEDBACK' TEXT);");
   }

   /**
    * With ifExists false, dropping a table that is not there raises an SQL error, while true makes
    * that case silent; either way every stored row is lost.
    */
   public static void dropTable(SQLiteDatabase db, boolean ifExists) {
      String constraint = ifExists ? "IF EXISTS " : "";
      db.execSQL("DROP TABLE " + constraint + "'KtvBookingOrderInfo'");
   }

   /**
    * Reads only the ORDER_ID text at offset + 0 and returns null for a NULL cell, without building
    * an entity.
    */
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
    * Reads 31 consecutive columns starting at offset, so the entity can sit anywhere in a wider
    * row: with offset 4, ORDER_ID comes from cursor column 4 and FEEDBACK from column 34. Nullable
    * columns are checked with isNull first, so an SQL NULL becomes a Java null rather than
    * whatever getInt or getString would yield for it.
    */
   public KtvBookingOrderInfo readEntity(Cursor cursor, int offset) {
      String orderId;
      if(cursor.isNull(offset + 0)) {
         orderId = null;
      } else {
         orderId = cursor.getString(offset + 0);
      }

      String title;
      if(cursor.isNull(offset + 1)) {
         title = null;
      } else {
         title = cursor.getString(offset + 1);
      }

      Integer status;
      if(cursor.isNull(offset + 2)) {
         status = null;
      } else {
         // INTEGER columns such as STATUS are boxed to Integer so that a NULL stays
         // distinguishable from a stored 0.
         status = Integer.valueOf(cursor.getInt(offset + 2));
      }

      String roomTypeName;
      if(cursor.isNull(offset + 3)) {
         roomTypeName = null;
      } else {
         roomTypeName = cursor.getString(offset + 3);
      }

      String phone;
      if(cursor.isNull(offset + 4)) {
         phone = null;
      } else {
         phone = cursor.getString(offset + 4);
      }

      String arriveTime;
      if(cursor.isNull(offset + 5)) {
         arriveTime = null;
      } else {
         arriveTime = cursor.getString(offset + 5);
      }

      String payTime;
      if(cursor.isNull(offset + 6)) {
         payTime = null;
      } else {
         payTime = cursor.getString(offset + 6);
      }

      Integer roomNumber;
      if(cursor.isNull(offset + 7)) {
         roomNumber = null;
      } else {
         roomNumber = Integer.valueOf(cursor.getInt(offset + 7));
      }

      String price;
      if(cursor.isNull(offset + 8)) {
         price = null;
      } else {
         price = cursor.getString(offset + 8);
      }

      String image;
      if(cursor.isNull(offset + 9)) {
         image = null;
      } else {
         image = cursor.getString(offset + 9);
      }

      String payDeadline;
      if(cursor.isNull(offset + 10)) {
         payDeadline = null;
      } else {
         payDeadline = cursor.getString(offset + 10);
      }

      String saleDate;
      if(cursor.isNull(offset + 11)) {
         saleDate = null;
      } else {
         saleDate = cursor.getString(offset + 11);
      }

      String startTime;
      if(cursor.isNull(offset + 12)) {
         startTime = null;
      } else {
         startTime = cursor.getString(offset + 12);
      }

      String endTime;
      if(cursor.isNull(offset + 13)) {
         endTime = null;
      } else {
         endTime = cursor.getString(offset + 13);
      }

      String avgScore;
      if(cursor.isNull(offset + 14)) {
         avgScore = null;
      } else {
         avgScore = cursor.getString(offset + 14);
      }

      Integer markNumber;
      if(cursor.isNull(offset + 15)) {
         markNumber = null;
      } else {
         markNumber = Integer.valueOf(cursor.getInt(offset + 15));
      }

      Long poiId;
      if(cursor.isNull(offset + 16)) {
         poiId = null;
      } else {
         // POI_ID is read with getLong, not getInt, so identifiers wider than 32 bits keep their
         // full value.
         poiId = Long.valueOf(cursor.getLong(offset + 16));
      }

      Integer allowMin;
      if(cursor.isNull(offset + 17)) {
         allowMin = null;
      } else {
         allowMin = Integer.valueOf(cursor.getInt(offset + 17));
      }

      String bookTime;
      if(cursor.isNull(offset + 18)) {
         bookTime = null;
      } else {
         bookTime = cursor.getString(offset + 18);
      }

      Float payPrice;
      if(cursor.isNull(offset + 19)) {
         payPrice = null;
      } else {
         // PAY_PRICE and TOTAL_PRICE are REAL columns read through getFloat, so values are
         // narrowed to float precision; a stored 12.345678901 comes back as roughly 12.345679.
         payPrice = Float.valueOf(cursor.getFloat(offset + 19));
      }

      Float totalPrice;
      if(cursor.isNull(offset + 20)) {
         totalPrice = null;
      } else {
         totalPrice = Float.valueOf(cursor.getFloat(offset + 20));
      }

      String orderDiet;
      if(cursor.isNull(offset + 21)) {
         orderDiet = null;
      } else {
         orderDiet = cursor.getString(offset + 21);
      }

      String dietDesc;
      if(cursor.isNull(offset + 22)) {
         dietDesc = null;
      } else {
         dietDesc = cursor.getString(offset + 22);
      }

      // REAL_ALLOW_TIME is declared NOT NULL, so it is read straight into a primitive float with
      // no isNull guard.
      float realAllowTime = cursor.getFloat(offset + 23);
      String latestArrivalTime;
      if(cursor.isNull(offset + 24)) {
         latestArrivalTime = null;
      } else {
         latestArrivalTime = cursor.getString(offset + 24);
      }

      String latestRefundTime;
      if(cursor.isNull(offset + 25)) {
         latestRefundTime = null;
      } else {
         latestRefundTime = cursor.getString(offset + 25);
      }

      // TIP, REFUND_H5_URL and ADDR are NOT NULL in the schema and are read with getString
      // directly, with no guard.
      String tip = cursor.getString(offset + 26);
      String refundH5Url = cursor.getString(offset + 27);
      String addr = cursor.getString(offset + 28);
      Boolean canFeedback;
      if(cursor.isNull(offset + 29)) {
         canFeedback = null;
      } else {
         boolean canFeedbackValue;
         // CAN_FEEDBACK is an INTEGER used as a flag. Any nonzero value, such as 1 or 2, gives
         // TRUE and 0 gives FALSE, while a NULL is caught above and stays null.
         if(cursor.getShort(offset + 29) != 0) {
            canFeedbackValue = true;
         } else {
            canFeedbackValue = false;
         }

         canFeedback = Boolean.valueOf(canFeedbackValue);
      }

      String feedback;
      if(cursor.isNull(offset + 30)) {
         feedback = null;
      } else {
         feedback = cursor.getString(offset + 30);
      }

      // Arguments follow the constructor's parameter order, which here matches column order 0
      // through 30. Swapping two values of the same type, such as startTime and endTime, would
      // still compile but would mix up the fields.
      return new KtvBookingOrderInfo(orderId, title, status, roomTypeName, phone, arriveTime, payTime, roomNumber, price, image, payDeadline, saleDate, startTime, endTime, avgScore, markNumber, poiId, allowMin, bookTime, payPrice, totalPrice, orderDiet, dietDesc, realAllowTime, latestArrivalTime, latestRefundTime, tip, refundH5Url, addr, canFeedback, feedback);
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
    * Column descriptors: the ordinal that readEntity uses as its offset, the Java type, the
    * property name, the primary-key flag and the SQL column name. Entries are listed
    * alphabetically rather than by ordinal, so their order here carries no meaning.
    */
   public static class Properties {
      public static final Property Addr = new Property(28, String.class, "addr", false, "ADDR");
      public static final Property AllowMin = new Property(17, Integer.class, "allowMin", false, "ALLOW_MIN");
      public static final Property ArriveTime = new Property(5, String.class, "arriveTime", false, "ARRIVE_TIME");
      public static final Property AvgScore = new Property(14, String.class, "avgScore", false, "AVG_SCORE");
      public static final Property BookTime = new Property(18, String.class, "bookTime", false, "BOOK_TIME");
      public static final Property CanFeedback = new Property(29, Boolean.class, "canFeedback", false, "CAN_FEEDBACK");
      public static final Property DietDesc = new Property(22, String.class, "dietDesc", false, "DIET_DESC");
      /**
       * The property name is end_time with an underscore, unlike the endTime local in readEntity;
       * any lookup by property name must use this spelling, and the same holds for start_time.
       */
      public static final Property End_time = new Property(13, String.class, "end_time", false, "END_TIME");
      public static final Property Feedback = new Property(30, String.class, "feedback", false, "FEEDBACK");
      public static final Property Image = new Property(9, String.class, "image", false, "IMAGE");
      public static final Property LatestArrivalTime = new Property(24, String.class, "latestArrivalTime", false, "LATEST_ARRIVAL_TIME");
      public static final Property LatestRefundTime = new Property(25, String.class, "latestRefundTime", false, "LATEST_REFUND_TIME");
      public static final Property MarkNumber = new Property(15, Integer.class, "markNumber", false, "MARK_NUMBER");
      public static final Property OrderDiet = new Property(21, String.class, "orderDiet", false, "ORDER_DIET");
      /**
       * OrderId is the only entry with the primary-key flag set, matching ORDER_ID's PRIMARY KEY
       * in createTable.
       */
      public static final Property OrderId = new Property(0, String.class, "orderId", true, "ORDER_ID");
      public static final Property PayDeadline = new Property(10, String.class, "payDeadline", false, "PAY_DEADLINE");
      public static final Property PayPrice = new Property(19, Float.class, "payPrice", false, "PAY_PRICE");
      public static final Property PayTime = new Property(6, String.class, "payTime", false, "PAY_TIME");
      public static final Property PoiId = new Property(16, Long.class, "poiId", false, "POI_ID");
      public static final Property Phone = new Property(4, String.class, "phone", false, "PHONE");
      public static final Property Price = new Property(8, String.class, "price", false, "PRICE");
      /**
       * Float.TYPE, the primitive float, rather than Float.class matches the NOT NULL column and
       * the unboxed read in readEntity.
       */
      public static final Property RealAllowTime = new Property(23, Float.TYPE, "realAllowTime", false, "REAL_ALLOW_TIME");
      public static final Property RefundH5Url = new Property(27, String.class, "refundH5Url", false, "REFUND_H5_URL");
      public static final Property RoomNumber = new Property(7, Integer.class, "roomNumber", false, "ROOM_NUMBER");
      public static final Property RoomTypeName = new Property(3, String.class, "roomTypeName", false, "ROOM_TYPE_NAME");
      public static final Property SaleDate = new Property(11, String.class, "saleDate", false, "SALE_DATE");
      public static final Property Start_time = new Property(12, String.class, "start_time", false, "START_TIME");
      public static final Property Status = new Property(2, Integer.class, "status", false, "STATUS");
      public static final Property Tip = new Property(26, String.class, "tip", false, "TIP");
      public static final Property Title = new Property(1, String.class, "title", false, "TITLE");
      public static final Property TotalPrice = new Property(20, Float.class, "totalPrice", false, "TOTAL_PRICE");
   }
}
