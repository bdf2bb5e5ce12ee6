/*
 * Only a container for the Listener interface; the class itself has no state or behaviour.
 */
package com.dianping.titans.util;

/**
 * Holder of the request-monitor callback type that {@link TitansMonitor} keeps.
 */
public class RequestMonitor {

    public interface Listener {
        void report(long sTime, String url, int taskId, int respCode, int errorCode, int retry, int transferSize, int rawSize);
    }
}
