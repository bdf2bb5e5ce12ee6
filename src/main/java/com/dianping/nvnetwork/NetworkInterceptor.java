/*
 * A singleton holding one flag that any thread may set or read without locking.
 */
package com.dianping.nvnetwork;

/**
 * Process-wide debug switch: in debug mode each request and its status are logged.
 */
public class NetworkInterceptor {
    private static final NetworkInterceptor INSTANCE = new NetworkInterceptor();
    /**
     * volatile, so a change made on one thread is seen by readers on other threads.
     */
    private volatile boolean debugMode;

    public static NetworkInterceptor getInstance() {
        return INSTANCE;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isDebugMode() {
        return debugMode;
    }
}
