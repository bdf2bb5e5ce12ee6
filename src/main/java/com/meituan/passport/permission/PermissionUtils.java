/*
 * Checks the results of a runtime permission request, and whether the SMS read permission is
 * granted.
 */
package com.meituan.passport.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks.
 */
public class PermissionUtils {

    public static boolean allGranted(int[] grantResults) {
        // A null or empty result array counts as not granted, which is what Android delivers when
        // the request is cancelled. Otherwise every entry must be PERMISSION_GRANTED, so {GRANTED,
        // DENIED} gives false.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasSmsPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED;
    }
}
