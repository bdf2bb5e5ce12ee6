package com.meituan.metrics.activity;

import android.app.Activity;

/**
 * Activity可见性监听器
 */
public interface ActivityVisibilityListener {

    /**
     * Activity可见
     */
    void onResumed(Activity activity);

    /**
     * Activity不可见
     */
    void onPaused(Activity activity);
}
