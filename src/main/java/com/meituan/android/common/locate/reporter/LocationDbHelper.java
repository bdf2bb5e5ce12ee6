/*
 * Creates and opens a per-process SQLite database with one table of location rows, each holding
 * text columns KEY, NB, LOC and TIME. SQLiteOpenHelper calls onCreate on first open and onUpgrade
 * when the stored version is older than DATABASE_VERSION. Errors in either callback are logged,
 * not thrown.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.android.common.locate.provider.ProcessInfo;
import com.meituan.android.common.locate.util.LogUtils;

public class LocationDbHelper extends SQLiteOpenHelper {

    /**
     * 数据库相关信息
     */
    private static final int DATABASE_VERSION = 1;

    public LocationDbHelper(Context context) {
        // The short process name prefixes the file name, so each process name gets its own
        // database file.
        super(context, ProcessInfo.getInstance(context).getShortProcessName() + "LocationDb.db", null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer stringBuffer;
        try {
            stringBuffer = new StringBuffer();
            stringBuffer.append("CREATE TABLE IF NOT EXISTS [");
            stringBuffer.append("LocationTable");
            stringBuffer.append("] (");
            stringBuffer.append("[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ");
            stringBuffer.append("[KEY] TEXT,");
            stringBuffer.append("[NB] TEXT,");
            stringBuffer.append("[LOC] TEXT,");
            stringBuffer.append("[TIME] TEXT)");
            // IF NOT EXISTS lets onUpgrade call this after its drop without clashing; if this
            // fails, the open still succeeds with no table.
            db.execSQL(stringBuffer.toString());
            LogUtils.d("LocationDbHelper LocationDatabase is created");
        } catch (Exception e) {
            LogUtils.d("LocationDbHelper create LocationDatabase exception: " + e.getMessage());
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        LogUtils.d("LocationDbHelper LocationDatabase is Opened");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // While DATABASE_VERSION stays 1 nothing changes; raising it drops the table, losing every
        // stored row, before onCreate rebuilds it.
        if (newVersion != 1) {
            try {
                db.execSQL("DROP TABLE IF EXISTS LocationTable");
                onCreate(db);
                LogUtils.d("LocationDbHelper upgrade LocationDatabase success");
            } catch (Exception e) {
                LogUtils.d("LocationDbHelper upgrade LocationDatabase exception: " + e.getMessage());
            }
        }
    }
}
