/*
 * Persists the uuid in two places: the private preferences file and a backup file under the app's
 * external files dir. Both are written through one synchronized save on a process-wide instance.
 * UuidSources shares writeFile for the sibling files and backupFile for backup reads.
 */
package com.meituan.uuid;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Keeps the app's uuid in its preferences and a backup copy in the app's external files dir.
 */
class UuidStore {

    /**
     * The same preferences file and key are read by UuidSources.readLocalUuid.
     */
    static final String PREFS = "mt_uuid";
    static final String KEY_UUID = "uuid";
    static final String BACKUP_FILE = "mt_uuid";

    private static final UuidStore INSTANCE = new UuidStore();

    static UuidStore getInstance() {
        return INSTANCE;
    }

    synchronized void save(Context context, String uuid) {
        if (context == null || !UuidSources.isValid(uuid)) {
            return;
        }
        // Each store is written only when its current value differs, so repeated saves of the same
        // uuid cost one read each; apply() commits the preference asynchronously.
        if (!uuid.equals(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_UUID, null))) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_UUID, uuid).apply();
        }
        File backup = backupFile(context);
        if (backup != null && !uuid.equals(UuidSources.readFile(backup))) {
            writeFile(backup, uuid);
        }
    }

    static void writeFile(File file, String uuid) {
        FileOutputStream out = null;
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            // Opening the stream truncates any existing content, so the file holds only the new
            // uuid; a failed write is ignored.
            out = new FileOutputStream(file);
            out.write(uuid.getBytes("UTF-8"));
        } catch (Exception e) {
            // the copy is optional
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    static File backupFile(Context context) {
        try {
            File dir = context.getExternalFilesDir(null);
            // getExternalFilesDir returns null when external storage is unavailable, which means
            // no backup is written or read.
            return dir == null ? null : new File(dir, BACKUP_FILE);
        } catch (Exception e) {
            return null;
        }
    }
}
