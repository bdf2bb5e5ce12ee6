/*
 * Holds or releases a full wake lock at the page's request, and releases it when the handler is
 * destroyed.
 */
package com.dianping.titans.js.actions;

import android.content.Context;
import android.os.PowerManager;

public class WakeLockHandler extends BaseJsHandler {

    private PowerManager.WakeLock wakeLock;

    private void acquireWakeLock() {
        Context context = this.getHost().getContext();
        // One lock per handler: an acquire while the field is set is ignored.
        if (this.wakeLock == null && context != null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            this.wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, this.getClass().getCanonicalName());
            this.wakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        if (this.wakeLock != null && this.wakeLock.isHeld()) {
            this.wakeLock.release();
            // Clearing the field lets a later acquire create a new lock.
            wakeLock = null;
        }
    }

    @Override
    public void execute() {
        // A disable value of 1 acquires and any other value releases. A missing value (default -1)
        // does nothing and sends no result.
        int disable = this.getParams().argsJson.optInt("disable", -1);
        if (disable != -1) {
            if (disable == 1) {
                this.acquireWakeLock();
            } else {
                this.releaseWakeLock();
            }
            this.succeed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.releaseWakeLock();
    }
}
