package com.dianping.titans.util;

/**
 * Holder of the request-monitor callback type that {@link TitansMonitor} reports to.
 */
public class f {

    public interface a {
        void a(long sTime, String url, int taskId, int respCode, int errorCode, int retry, int transferSize, int rawSize);
    }
}
