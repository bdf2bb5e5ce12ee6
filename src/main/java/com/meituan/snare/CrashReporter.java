/*
 * Callback that receives each CrashReport its config's strategy lets through.
 */
package com.meituan.snare;

public interface CrashReporter {
    void onReport(CrashReport crashReport);
}
