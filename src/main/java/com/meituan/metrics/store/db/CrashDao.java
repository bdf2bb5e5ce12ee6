/*
 * Maps CrashInfo objects to rows of the tb_crash table and back, using the shared CrashDatabase.
 * insertCrash writes each field as a column, queryCrashes reads rows in descending id order into
 * new CrashInfo objects, and deleteByGuids removes rows whose guid matches. The column order in
 * the query projection must match the cursor indexes used when reading.
 */
package com.meituan.metrics.store.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.meituan.metrics.crash.CrashInfo;

import java.util.ArrayList;
import java.util.List;

public class CrashDao {

  /**
   * Bound once at class load, so every DAO call shares the singleton and its lock.
   */
  private static CrashDatabase database = CrashDatabase.getInstance();

  /**
   * Any read error is swallowed, so a failure yields an empty or partial list instead of an
   * exception. The limit becomes the SQL LIMIT text, for example 20 becomes "20".
   */
  public static List<CrashInfo> queryCrashes(int limit) {
    Cursor cursor = null;
    List<CrashInfo> crashInfos = new ArrayList<>();
    try {
      cursor = database.query("tb_crash",
          new String[]{"log", "guid", "activity", "version", "option", "ts", "ch", "city", "os", "net", "uuid"},
          null, null, null, null, "id DESC", String.valueOf(limit));
      if (cursor != null && cursor.moveToFirst()) {
        do {
          CrashInfo crashInfo = new CrashInfo();
          // Indexes 0 through 10 follow the projection array above, so adding or reordering a
          // column means shifting these reads.
          crashInfo.setLog(cursor.getString(0));
          crashInfo.setGuid(cursor.getString(1));
          crashInfo.setActivity(cursor.getString(2));
          crashInfo.setVersion(cursor.getString(3));
          // An empty or null option is left unset on CrashInfo instead of being copied.
          if (!TextUtils.isEmpty(cursor.getString(4))) {
            crashInfo.setOption(cursor.getString(4));
          }
          crashInfo.setTs(cursor.getLong(5));
          crashInfo.setCh(cursor.getString(6));
          crashInfo.setCity(cursor.getLong(7));
          crashInfo.setOs(cursor.getString(8));
          crashInfo.setNet(cursor.getString(9));
          crashInfo.setUuid(cursor.getString(10));
          crashInfos.add(crashInfo);
        } while (cursor.moveToNext());
      }
    } catch (Throwable ignore) {
    } finally {
      // Closing in finally releases the cursor even when a getter throws partway through a row.
      if (cursor != null)
        cursor.close();
    }
    return crashInfos;
  }

  public static boolean insertCrash(CrashInfo crashInfo) {
    // A null crash is rejected with false; otherwise true is returned even when the insert fails.
    if (crashInfo == null) {
      return false;
    }
    ContentValues contentValues = new ContentValues();
    contentValues.put("log", crashInfo.getLog());
    contentValues.put("guid", crashInfo.getGuid());
    contentValues.put("activity", crashInfo.getActivity());
    contentValues.put("version", crashInfo.getVersion());
    contentValues.put("option", crashInfo.getOption());
    contentValues.put("ts", crashInfo.getTs());
    contentValues.put("ch", crashInfo.getCh());
    contentValues.put("city", crashInfo.getCity());
    contentValues.put("os", crashInfo.getOs());
    contentValues.put("net", crashInfo.getNet());
    contentValues.put("uuid", crashInfo.getUuid());
    database.insert("tb_crash", contentValues);
    return true;
  }

  public static boolean deleteByGuids(String guids[]) {
    // Each guid fills one placeholder of the IN list.
    StringBuilder where = new StringBuilder("guid IN (");
    // For example, three guids build "guid IN (?,?,?)".
    for (int i = 0; guids != null && i < guids.length; i++) {
      where.append(i == 0 ? "?" : ",?");
    }
    where.append(")");
    // The guids array is passed as the bind arguments, so the values fill the placeholders rather
    // than being spliced into the SQL text.
    database.delete("tb_crash", where.toString(), guids);
    return true;
  }

}
