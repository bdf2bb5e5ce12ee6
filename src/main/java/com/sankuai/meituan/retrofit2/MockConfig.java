/*
 * Process-wide static mock switch and host prefix, read by MockInterceptor on each request;
 * volatile so a change on one thread is seen by request threads.
 */
package com.sankuai.meituan.retrofit2;

public class MockConfig {

    private static volatile boolean mockOn = false;
    private static volatile String host = "";

    public static boolean isMockOn() {
        return mockOn;
    }

    public static void setMockOn(boolean mockOn) {
        MockConfig.mockOn = mockOn;
    }

    public static String getHost() {
        return host;
    }

    public static void setHost(String host) {
        MockConfig.host = host;
    }
}
