/*
 * Funnels every record call into the eleven-argument pv4, which builds one tab-separated line,
 * adds it to a per-instance list and logs it at debug level under the tag "cat". Subclasses only
 * supply getUnionid, which is called once for every record.
 */
package com.dianping.monitor.impl;

import android.content.Context;
import android.util.Log;

import com.dianping.monitor.MonitorService;

import java.util.ArrayList;
import java.util.List;

/**
 * CAT monitor base: each pv record is formatted with the app id and the union id of the subclass
 * and kept in a bounded pending list (no CAT host is given by the code, so nothing is sent).
 */
public abstract class BaseMonitorService implements MonitorService {
    /**
     * When the list is full the oldest line is dropped first, so after 150 records only records 51
     * to 150 remain.
     */
    private static final int MAX_PENDING = 100;
    protected final Context context;
    protected final int appId;
    /**
     * Guarded by its own monitor in pv4, since ArrayList is not thread safe on its own.
     */
    private final List<String> pending = new ArrayList<>();

    public BaseMonitorService(Context context, int appId) {
        this.context = context;
        this.appId = appId;
    }

    protected abstract String getUnionid();

    /**
     * A record with no ip, no extra and rate 100; pv is not on the interface, so it is reachable
     * only through this class's type.
     */
    public void pv(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime) {
        pv4(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, null, null, 100);
    }

    @Override
    public void pv3(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip) {
        pv4(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, ip, null, 100);
    }

    @Override
    public void pv3(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip, int sampleRate) {
        pv4(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, ip, null, sampleRate);
    }

    @Override
    public void pv4(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip, String extra) {
        pv4(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, ip, extra, 100);
    }

    @Override
    public void pv4(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip, String extra, int sampleRate) {
        // Thirteen fields in this order; a null ip or extra becomes an empty field, so the count
        // stays fixed, e.g. ip and extra null with rate 100 end the line with two empty fields and
        // then 100.
        String record = appId + "\t" + getUnionid() + "\t" + time + "\t" + command + "\t" + network + "\t" + tunnel + "\t" + code
                + "\t" + requestBytes + "\t" + responseBytes + "\t" + responseTime + "\t" + (ip == null ? "" : ip)
                + "\t" + (extra == null ? "" : extra) + "\t" + sampleRate;
        synchronized (pending) {
            // remove(0) shifts the rest of the list, a cost kept small by the 100-line cap.
            if (pending.size() >= MAX_PENDING) {
                pending.remove(0);
            }
            pending.add(record);
        }
        // The log call runs outside the lock, so it never holds up other threads adding records.
        Log.d("cat", record);
    }
}
