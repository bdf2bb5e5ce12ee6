/*
 * Checks the grant results of a permission request. It returns true only when the array is
 * non-empty and every entry is PERMISSION_GRANTED, so a null or empty array counts as denied.
 */
package com.meituan.android.mtnb.system;

import android.content.pm.PackageManager;

/**
 * 权限工具
 */
class PermissionUtil {
    /**
     * 判断权限集合
     *
     * @param grantResults 权限集合
     * @return true 全部授权成功
     */
    public static boolean isAllGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length <= 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
