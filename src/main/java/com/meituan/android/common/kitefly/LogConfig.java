/*
 * The SQLite-backed LogStore. saveLogs formats each log with LogFormatter and inserts tag, ts and
 * record in one transaction. getAllEntries reads every row in _id order and groups the rows by
 * tag, in the order each tag first appears. delete removes one row by its id given as text. Each
 * call gets the LogDatabase instance and closes it in a finally block.
 */
package com.meituan.android.common.kitefly;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meituan.android.common.kitefly.util.LogDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The {@link LogStore} over {@link LogDatabase}: each log is kept as its formatted record, keyed by
 * row id (handed back in {@link LogEntry#priority}).
 */
class LogConfig implements LogStore {
    private final Context context;

    LogConfig(Context context) {
        this.context = context;
    }

    @Override
    public boolean saveLog(Log log) {
        // A single log goes through the same transactional path as a batch.
        return saveLogs(Collections.singletonList(log));
    }

    @Override
    public boolean saveLogs(List<Log> logs) {
        LogDatabase db = null;
        try {
            db = LogDatabase.getInstance(context);
            SQLiteDatabase database = db.getWritableDatabase();
            // If an insert throws, endTransaction runs without setTransactionSuccessful and rolls
            // back the whole batch; insert reports a refused row by returning -1 instead, so that
            // row is skipped and the rest still commit.
            database.beginTransaction();
            try {
                for (Log log : logs) {
                    ContentValues values = new ContentValues();
                    values.put("tag", log.tag);
                    values.put("ts", log.ts);
                    values.put("record", LogFormatter.format(context, log));
                    database.insert(LogDatabase.TABLE, null, values);
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            return true;
        } catch (Throwable th) {
            return false;
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    @Override
    public Map<String, List<LogEntry>> getAllEntries() {
        Map<String, List<LogEntry>> entries = new LinkedHashMap<>();
        LogDatabase db = null;
        Cursor cursor = null;
        try {
            db = LogDatabase.getInstance(context);
            // Ordering by _id keeps each tag's list in insertion order, and the LinkedHashMap
            // keeps tags in the order of their first stored row.
            cursor = db.getReadableDatabase().query(LogDatabase.TABLE, new String[]{"_id", "tag", "ts", "record"},
                    null, null, null, null, "_id");
            while (cursor.moveToNext()) {
                LogEntry entry = new LogEntry();
                // The row id goes into priority so a caller can pass it back to delete as text,
                // e.g. row 42 becomes delete("42").
                entry.priority = cursor.getInt(0);
                // Rows with a null tag are grouped under the empty-string key.
                entry.tag = cursor.isNull(1) ? "" : cursor.getString(1);
                entry.timestamp = cursor.getLong(2);
                entry.message = cursor.getString(3);
                List<LogEntry> list = entries.get(entry.tag);
                if (list == null) {
                    list = new ArrayList<>();
                    entries.put(entry.tag, list);
                }
                list.add(entry);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return entries;
    }

    @Override
    public boolean delete(String key) {
        LogDatabase db = null;
        try {
            db = LogDatabase.getInstance(context);
            // Returns true only when a row matched; a key that is not a number matches no row.
            return db.getWritableDatabase().delete(LogDatabase.TABLE, "_id = ?", new String[]{key}) > 0;
        } catch (Throwable th) {
            return false;
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
