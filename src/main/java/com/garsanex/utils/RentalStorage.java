/*
 * Resolves the fixed update.apk location, preferring the app's external Download folder.
 */
package com.garsanex.utils;

import android.os.Environment;

import com.quavero.mtchx.RentalApplication;

import java.io.File;

public class RentalStorage {

    /** Where a downloaded app update is kept: update.apk in the app's external Download folder. */
    public static File getApkFile() {
        File dir = RentalApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when shared storage is unavailable, so the apk then
        // goes to the internal files folder.
        if (dir == null) {
            dir = RentalApplication.getInstance().getFilesDir();
        }
        return new File(dir, "update.apk");
    }
}
