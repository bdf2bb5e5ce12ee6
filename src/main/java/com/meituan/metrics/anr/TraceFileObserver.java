package com.meituan.metrics.anr;

import android.os.FileObserver;

import com.meituan.metrics.util.Logger;

/**
 * Watches the traces location and hands every reported file name to the watchdog.
 */
class TraceFileObserver extends FileObserver {

    private AnrWatchdog watchdog;

    /**
     * Create a new observer on a certain directory.
     */
    TraceFileObserver(AnrWatchdog watchdog, String path, int mask) {
        super(path, mask);
        this.watchdog = watchdog;
    }

    // A missing name or "binderinfo" is treated as traces.txt
    private String normalizePath(String path) {
        if (path == null || "binderinfo".equals(path.toLowerCase())) {
            return "traces.txt";
        } else {
            return path;
        }
    }

    @Override
    public void onEvent(int event, String path) {
        path = normalizePath(path);
        Logger.debug(getClass().getSimpleName(), "path:" + path);
        watchdog.setTracePath(path);
    }
}
