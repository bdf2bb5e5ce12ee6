/*
 * Runnable tied to one UserCenter that calls its runPendingTask each time it runs.
 */
package com.meituan.passport;

final class UserCenterRunnable implements Runnable {
    private final UserCenter center;

    private UserCenterRunnable(UserCenter userCenter) {
        this.center = userCenter;
    }

    public static Runnable create(UserCenter userCenter) {
        return new UserCenterRunnable(userCenter);
    }

    @Override
    public void run() {
        // Each run makes one call on the same bound instance.
        this.center.runPendingTask();
    }
}
