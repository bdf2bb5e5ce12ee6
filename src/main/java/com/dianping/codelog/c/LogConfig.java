/*
 * Fixed logging settings: level names, an always-true enabled flag, an endpoint chosen by a flag,
 * and a 400 KiB budget split over two files, all behind a lazily created singleton.
 */
package com.dianping.codelog.c;

public class LogConfig {
    private LogConfig() {
    }

    public static LogConfig getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        static final LogConfig instance = new LogConfig();
    }

    public static String getEndpoint(boolean enabled) {
        // Returns an empty string when the flag is false.
        return enabled ? "http://logs.example/broker-service/applog" : "";
    }

    public static boolean isEnabled() {
        return true;
    }

    public static String getErrorLevelName() {
        return "error";
    }

    public static String getNormalLevelName() {
        return "normal";
    }

    public long getMaxTotalBytes() {
        return 1024 * 400;
    }

    // maximum bytes that a log file can hold
    public long getMaxFileBytes() {
        // 409600 / 2 = 204800 bytes per file.
        return getMaxTotalBytes() / getFileCount();
    }

    // log file count
    public int getFileCount() {
        return 2;
    }
}
