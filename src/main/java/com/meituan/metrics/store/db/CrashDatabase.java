/*
 * Wraps one SQLite database holding the tb_crash table and guards insert, delete and query with a
 * single lock, so calls from different threads do not interleave. Each insert first trims the
 * oldest rows so the table stays at the configured maximum crash count. The anonymous open helper
 * builds or migrates the schema. open must be called first, since helper is only assigned there.
 */
package com.meituan.metrics.store.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.metrics.ErrorReporter;
import com.meituan.metrics.config.MetricsConfig;

public class CrashDatabase {

  private static volatile CrashDatabase instance;

  private SQLiteOpenHelper helper;

  private final Object lock = new Object();

  private CrashDatabase() {

  }

  public static CrashDatabase getInstance() {
    if (instance == null) {
      synchronized (CrashDatabase.class) {
        if (instance == null) {
          instance = new CrashDatabase();
        }
      }
    }
    return instance;
  }

  // Removes the oldest rows so that one more insert stays within the configured maximum.
  private void trimTable(SQLiteDatabase db, String tableName) {
    try {
      if (db == null || tableName == null) {
        return;
      }
      // Example: with a maximum of 100 and 100 rows stored, excess is 1, so one oldest row is
      // deleted and the coming insert brings the count back to 100; with 150 rows, 51 are deleted.
      long excess = countExcess(db, tableName);
      if (excess > 0) {
        // Rows are removed in ascending id order, and AUTOINCREMENT ids grow with each insert, so
        // the oldest entries go first.
        db.execSQL(String.format("DELETE FROM %s WHERE id IN(SELECT id FROM %s ORDER BY id ASC LIMIT %d)",
            tableName, tableName, excess));
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  private long countExcess(SQLiteDatabase db, String tableName) {
    MetricsConfig config = ErrorReporter.getInstance().getConfig();
    long count = 0;
    if (config == null) {
      return count;
    }
    // Only tb_crash is capped; any other table name, or a missing config, yields 0 and no
    // trimming.
    if ("tb_crash".equals(tableName)) {
      count = countRows(db, tableName) - config.getMaxCrashCount() + 1;
    }
    return count;
  }

  private long countRows(SQLiteDatabase db, String tableName) {
    long count = 0;
    try {
      Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + tableName, null);
      cursor.moveToFirst();
      count = cursor.getLong(0);
      cursor.close();
    } catch (Throwable ignore) {
    }
    return count;
  }

  public int delete(String table, String whereClause, String[] whereArgs) {
    int result = -1;
    synchronized (lock) {
      try {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db != null) {
          result = db.delete(table, whereClause, whereArgs);
        }
      } catch (Throwable ignore) {
      }
    }
    return result;
  }

  public long insert(String table, ContentValues values) {
    long res = -1;
    synchronized (lock) {
      try {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Trimming and inserting happen under the same lock, so no other insert through this class
        // can slip in between the count and the new row.
        trimTable(db, table);
        if (db != null) {
          res = db.insert(table, null, values);
        }
      } catch (Throwable ignore) {
      }
    }
    return res;
  }

  /**
   * Unlike insert and delete, errors are not caught here and reach the caller; the returned cursor
   * is null if no database is obtained.
   */
  public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
      String having, String orderBy, String limit) {
    Cursor cursor = null;
    synchronized (lock) {
      SQLiteDatabase db = helper.getWritableDatabase();
      if (db != null) {
        cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
      }
    }
    return cursor;
  }

  public void open(Context context) {
    helper = new SQLiteOpenHelper(context, "performance_cache.db", null, 11) {
      @Override
      public void onCreate(SQLiteDatabase db) {
        // A fresh install gets the base table plus the same five columns the upgrade steps add, so
        // both paths end with one schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS tb_crash"
            + " (id INTEGER PRIMARY KEY AUTOINCREMENT, log TEXT, " +
            "guid TEXT, activity TEXT, option TEXT, ts INTEGER, version TEXT)");
        db.execSQL("ALTER TABLE tb_crash ADD uuid TEXT");
        db.execSQL("ALTER TABLE tb_crash ADD city INTEGER");
        db.execSQL("ALTER TABLE tb_crash ADD os TEXT");
        db.execSQL("ALTER TABLE tb_crash ADD ch TEXT");
        db.execSQL("ALTER TABLE tb_crash ADD net TEXT");
      }

      @Override
      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps are cumulative: a database at version 7 skips the first two blocks, gains city,
        // os, ch and net, then has the obsolete tables dropped.
        if (oldVersion < 6) {
          db.execSQL("DROP TABLE IF EXISTS tb_crash");
          db.execSQL("CREATE TABLE IF NOT EXISTS tb_crash"
              + " (id INTEGER PRIMARY KEY AUTOINCREMENT, log TEXT, " +
              "guid TEXT, activity TEXT, option TEXT, ts INTEGER, version TEXT)");
        }
        if (oldVersion < 7) {
          db.execSQL("ALTER TABLE tb_crash ADD uuid TEXT");
        }
        if (oldVersion < 8) {
          db.execSQL("ALTER TABLE tb_crash ADD city INTEGER");
          db.execSQL("ALTER TABLE tb_crash ADD os TEXT");
          db.execSQL("ALTER TABLE tb_crash ADD ch TEXT");
          db.execSQL("ALTER TABLE tb_crash ADD net TEXT");
        }
        if (oldVersion < 11) {
          db.execSQL("DROP TABLE IF EXISTS tb_fps_session");
          db.execSQL("DROP TABLE IF EXISTS tb_anr");
          db.execSQL("DROP TABLE IF EXISTS tb_traffic_session");
          db.execSQL("DROP TABLE IF EXISTS tb_store_crash");
        }
      }
    };
  }
}
