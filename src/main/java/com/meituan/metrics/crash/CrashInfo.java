/*
 * Plain mutable bean with no checks; CrashLogger fills it and ErrorReporter.reportCrashes copies
 * each getter into the upload JSON.
 */
package com.meituan.metrics.crash;

/**
 * One stored crash (a row of tb_crash): stack text, GUID, page, app version, extra info, time,
 * channel, city, OS, network and device uuid.
 */
public class CrashInfo {
    private String log;
    /**
     * Random UUID string, new for each written crash; reportCrashes deletes uploaded rows by it.
     */
    private String guid;
    /**
     * Activity name taken from ActivityLifecycleMonitor.currentActivityName when the crash was
     * written.
     */
    private String activity;
    private String version;
    /**
     * JSON text with env, thread and safeMode keys, built by CrashLogger.
     */
    private String option;
    /**
     * Milliseconds since the epoch, from System.currentTimeMillis().
     */
    private long ts;
    private String ch;
    /**
     * City id from the config; stays 0 when no config was set.
     */
    private long city;
    private String os;
    /**
     * Active network type name, or empty when there is none.
     */
    private String net;
    private String uuid;

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getCh() {
        return ch;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public long getCity() {
        return city;
    }

    public void setCity(long city) {
        this.city = city;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
