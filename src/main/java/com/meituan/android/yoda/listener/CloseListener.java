/*
 * Callback with a single argument-free notification, onClose.
 */
package com.meituan.android.yoda.listener;

public interface CloseListener {
    void onClose();
}
