/*
 * Process-wide singleton, created eagerly, whose one job is finishing a given screen.
 */
package com.braretix.manager;

import android.app.Activity;

/**
 * The app's screen stack helper: finishes a given screen.
 */
public class ActivityStackManager {
    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public void finishActivity(Activity activity) {
        // Null screens and screens already finishing are left alone, so repeated calls don't
        // finish a screen twice.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
