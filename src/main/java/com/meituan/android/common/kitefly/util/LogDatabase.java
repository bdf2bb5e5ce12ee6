/*
 * A reference-counted singleton over one SQLite file with a single logs table holding tag,
 * timestamp and record text.
 */
package com.meituan.android.common.kitefly.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SQLite file that holds logs waiting for upload. Each getInstance is one open handle and must
 * be matched by one close(); the database closes when the last handle is closed.
 */
public class LogDatabase extends SQLiteOpenHelper {
    public static final String TABLE = "logs";

    private static LogDatabase instance;
    /**
     * Counts the handles given out and not yet closed. It is guarded by the class lock, which
     * getInstance also holds as a static synchronized method.
     */
    private static int openCount;

    private LogDatabase(Context context) {
        super(context, "kitefly_logs.db", null, 1);
    }

    public static synchronized LogDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context is held so the singleton does not keep the caller's context
            // alive.
            Context appContext = context.getApplicationContext();
            instance = new LogDatabase(appContext != null ? appContext : context);
        }
        // This counts every call, including those that reuse the existing instance.
        openCount++;
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, tag TEXT, ts INTEGER, record TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so logs still waiting for upload are lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    @Override
    public void close() {
        synchronized (LogDatabase.class) {
            // An extra close() does not drive the count below zero.
            if (openCount > 0) {
                openCount--;
            }
            if (openCount == 0) {
                // The instance stays cached afterwards, and SQLiteOpenHelper reopens the file on
                // its next getWritableDatabase or getReadableDatabase.
                super.close();
            }
        }
    }
}
