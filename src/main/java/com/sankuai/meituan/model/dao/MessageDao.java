/*
 * Maps Message objects to the eight-column Message table, keyed by the integer MSG_ID. createTable
 * and dropTable manage the table. readKey and readEntity read a Long key or a full Message from
 * consecutive cursor columns starting at an offset, and c and d forward to them. The CREATE column
 * order, readEntity's offsets and the Properties ordinals must stay in step.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.a;

public class MessageDao extends a {
   public static final String TABLENAME = "Message";

   protected MessageDao() {
      super(null, null);
   }

   public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
      String constraint = ifNotExists ? "IF NOT EXISTS " : "";
      // MSG_ID is INTEGER PRIMARY KEY without NOT NULL; in SQLite such a column aliases the rowid,
      // so inserting NULL there gets a new id assigned. ADD_TIME is the only NOT NULL column.
      db.execSQL("CREATE TABLE " + constraint
            + "'Message' ('MSG_ID' INTEGER PRIMARY KEY ,'ADD_TIME' INTEGER NOT NULL ,'URL' TEXT,'TITLE' TEXT,'CONTENT' TEXT,'UNREAD' INTEGER,'NOT_SHOW_TIP' INTEGER,'STID' TEXT);");
   }

   public static void dropTable(SQLiteDatabase db, boolean ifExists) {
      String constraint = ifExists ? "IF EXISTS " : "";
      db.execSQL("DROP TABLE " + constraint + "'Message'");
   }

   /**
    * Returns the key as a boxed Long, or null when the MSG_ID cell is NULL.
    */
   public Long readKey(Cursor cursor, int offset) {
      Long key;
      if(cursor.isNull(offset + 0)) {
         key = null;
      } else {
         key = Long.valueOf(cursor.getLong(offset + 0));
      }

      return key;
   }

   public Message readEntity(Cursor cursor, int offset) {
      Long msgId;
      if(cursor.isNull(offset + 0)) {
         msgId = null;
      } else {
         msgId = Long.valueOf(cursor.getLong(offset + 0));
      }

      // ADD_TIME is NOT NULL, so it goes straight into a primitive long with no isNull check.
      long addTime = cursor.getLong(offset + 1);
      String url;
      if(cursor.isNull(offset + 2)) {
         url = null;
      } else {
         url = cursor.getString(offset + 2);
      }

      String title;
      if(cursor.isNull(offset + 3)) {
         title = null;
      } else {
         title = cursor.getString(offset + 3);
      }

      String content;
      if(cursor.isNull(offset + 4)) {
         content = null;
      } else {
         content = cursor.getString(offset + 4);
      }

      Integer unread;
      if(cursor.isNull(offset + 5)) {
         unread = null;
      } else {
         // UNREAD and NOT_SHOW_TIP stay boxed Integers so that a NULL is kept apart from 0.
         unread = Integer.valueOf(cursor.getInt(offset + 5));
      }

      Integer notShowTip;
      if(cursor.isNull(offset + 6)) {
         notShowTip = null;
      } else {
         notShowTip = Integer.valueOf(cursor.getInt(offset + 6));
      }

      String stid;
      if(cursor.isNull(offset + 7)) {
         stid = null;
      } else {
         stid = cursor.getString(offset + 7);
      }

      // Arguments follow the Message constructor's order, which matches column order 0 to 7.
      return new Message(msgId, addTime, url, title, content, unread, notShowTip, stid);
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

   public static class Properties {
      /**
       * Long.TYPE marks addTime as a primitive long, matching its NOT NULL column and its
       * unguarded read.
       */
      public static final Property AddTime = new Property(1, Long.TYPE, "addTime", false, "ADD_TIME");
      public static final Property Content = new Property(4, String.class, "content", false, "CONTENT");
      public static final Property MsgId = new Property(0, Long.class, "msgId", true, "MSG_ID");
      public static final Property NotShowTip = new Property(6, Integer.class, "notShowTip", false, "NOT_SHOW_TIP");
      public static final Property Stid = new Property(7, String.class, "stid", false, "STID");
      public static final Property Title = new Property(3, String.class, "title", false, "TITLE");
      public static final Property Unread = new Property(5, Integer.class, "unread", false, "UNREAD");
      public static final Property Url = new Property(2, String.class, "url", false, "URL");
   }
}
