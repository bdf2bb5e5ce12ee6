/*
 * Callback with two notifications: a changed integer count, and an array of strings.
 */
package com.meituan.android.yoda.listener;

public interface PermissionCallback {
    void onCountChanged(int count);

    void onValuesReceived(String[] values);
}
