package com.meituan.android.common.statistics.report;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Events waiting to be reported, oldest first.
 */
public class EventStore extends SQLiteOpenHelper {

    private static final String DB_NAME = "mt_statistics.db";
    private static final String TABLE = "event";

    private static EventStore instance;

    private final Context context;

    public static synchronized EventStore getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new EventStore(app);
        }
        return instance;
    }

    private EventStore(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, category TEXT, content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void insert(String category, String content) {
        ContentValues values = new ContentValues();
        values.put("category", category);
        values.put("content", content);
        getWritableDatabase().insert(TABLE, null, values);
    }

    public synchronized long count() {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE);
    }

    /**
     * Up to limit events as {id, content} pairs.
     */
    public synchronized List<String[]> query(int limit) {
        List<String[]> rows = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"_id", "content"}, null, null, null, null, "_id", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                rows.add(new String[]{cursor.getString(0), cursor.getString(1)});
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    public synchronized void delete(List<String[]> rows) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (String[] row : rows) {
                db.delete(TABLE, "_id = ?", new String[]{row[0]});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
