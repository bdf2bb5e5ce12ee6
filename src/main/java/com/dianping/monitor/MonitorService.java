/*
 * Declares the record calls the monitor classes implement: pv3 takes an optional ip, pv4 adds an
 * extra string, and each comes with and without a sampleRate. BaseMonitorService maps every
 * shorter form onto the full pv4, with rate 100 where none is given.
 */
package com.dianping.monitor;

/**
 * CAT monitor: one record per network command (time, command, network type, tunnel, status code,
 * request/response bytes, response time, ip, extra).
 */
public interface MonitorService {

    void pv3(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip);

    void pv3(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip, int sampleRate);

    void pv4(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip, String extra);

    void pv4(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip, String extra, int sampleRate);
}
