/*
 * Delegates each of the four interface calls, with the same arguments and overload, to the wrapped
 * monitor. The wrapper adds no formatting, filtering or sampling of its own; sampleRate values
 * reach the target as given, and the wrapped object alone decides what a record does.
 */
package com.dianping.monitor.impl;

/**
 * A CAT monitor that passes each record on to the monitor it wraps (MApiExecutor wraps the network
 * library's global monitor in it).
 */
public class MonitorService implements com.dianping.monitor.MonitorService {
    /**
     * Fixed at construction; the constructor accepts null, but then every record call throws
     * NullPointerException.
     */
    private final com.dianping.monitor.MonitorService target;

    public MonitorService(com.dianping.monitor.MonitorService target) {
        this.target = target;
    }

    @Override
    public void pv3(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip) {
        // The short overloads call the target's short overloads, not its full pv4, so any defaults
        // the target fills in still apply.
        target.pv3(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, ip);
    }

    @Override
    public void pv3(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip, int sampleRate) {
        target.pv3(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, ip, sampleRate);
    }

    @Override
    public void pv4(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip, String extra) {
        target.pv4(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, ip, extra);
    }

    @Override
    public void pv4(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip, String extra, int sampleRate) {
        target.pv4(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, ip, extra, sampleRate);
    }
}
