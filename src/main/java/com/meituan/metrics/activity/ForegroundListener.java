/*
 * Callbacks for moves of the application between foreground and background.
 */
package com.meituan.metrics.activity;

//Activity前后台状态监听器
public interface ForegroundListener {
    void onForeground();

    void onBackground();
}
