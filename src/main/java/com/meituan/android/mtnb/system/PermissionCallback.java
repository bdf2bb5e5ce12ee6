/*
 * Single-method callback that receives true when the requested permission was granted and false
 * otherwise.
 */
package com.meituan.android.mtnb.system;

/**
 * Told whether a runtime permission asked for by RequestPermissionActivity was granted.
 */
public interface PermissionCallback {
    void onPermissionResult(boolean granted);
}
