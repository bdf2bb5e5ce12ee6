/*
 * Lazily reads the first line of a bundled asset file and keeps it in a static field, so later
 * calls reuse it. getApkHash is the entry point, and the two private helpers do the reading and
 * the error handling.
 */
package com.meituan.android.common.kitefly.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads and caches the APK hash from the assets
 */

public class AppInfo {

    /**
     * Cached result; a null or empty value means it has not been read yet, so a failed read is
     * tried again on the next call.
     */
    private static String apkHash;

    public static String getApkHash(Context context) {
        if (TextUtils.isEmpty(apkHash)) {
            apkHash = readApkHash(context);
        }
        return apkHash;
    }

    /**
     * Returns only the first line, or an empty string if the asset cannot be opened or read; an
     * empty asset gives null, because readLine returns null at end of stream.
     */
    private static String readAssetLine(Context context, String filename) {
        String line = "";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(filename)));
            line = reader.readLine();
        } catch (IOException e) {
            line = "";
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
            }
        }
        return line;
    }

    /**
     * A null context yields an empty string without touching the assets, and the Throwable catch
     * also covers runtime errors raised while opening.
     */
    private static String readApkHash(Context context) {
        String code = "";
        if (context == null) {
            return code;
        }
        try {
            code = readAssetLine(context, "robust.apkhash");
        } catch (Throwable e) {
            code = "";
        }
        return code;
    }
}
