/*
 * Fans native log messages out to listeners held in one static list shared across the process.
 * notify also echoes each message to MegrezLog.
 */
package com.meituan.android.common.locate.megrez.library;

import java.util.ArrayList;

public class LogInfoProvider {
    private static ArrayList<LogListener> listeners;
    private static final String TAG = "LogInfoProvider ";

    static {
        listeners = new ArrayList<>();
    }

    public static void addListener(LogListener logListener) {
        listeners.add(logListener);
    }

    /**
     * Listeners run in registration order on the calling thread, and a listener added twice
     * receives each message twice.
     */
    public static void notify(String log) {
        MegrezLog.log("notify log from native" + log);
        for (LogListener listener : listeners) {
            listener.onLog(log);
        }
    }

    /**
     * ArrayList.remove drops one registration only, so a listener added twice keeps receiving
     * messages.
     */
    public static void removeListener(LogListener logListener) {
        listeners.remove(logListener);
    }

    public interface LogListener {
        void onLog(String string);
    }
}
