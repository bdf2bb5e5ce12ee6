/*
 * Runnable that, when run, passes its captured BaseActivity to the static BaseActivity.cleanup, so
 * the cleanup can be posted or scheduled to happen later.
 */
package com.meituan.passport;

final class ActivityCleanupRunnable implements Runnable {
    private final BaseActivity activity;

    private ActivityCleanupRunnable(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    public static Runnable create(BaseActivity baseActivity) {
        return new ActivityCleanupRunnable(baseActivity);
    }

    @Override
    public void run() {
        BaseActivity.cleanup(this.activity);
    }
}
