/*
 * Holds the SDK's background-service settings as a plain serializable bean. Each field starts at a
 * default and changes only through its setter, which stores the value without any check. Defaults
 * include reporting on, gps mode 1 and an interval of 10 * 60 * 1000 = 600000. At most 500 apps
 * are collected, with a minimum of 20 for high-frequency reports. No serialVersionUID is declared,
 * so adding, removing or renaming fields changes the serialized form and the UID computed from it.
 */
package com.meituan.android.common.locate.reporter;

import java.io.Serializable;

/**
 * 后台服务的一些配置
 */
public class LocationConfig implements Serializable {
    // 外部是否打开上报开关
    private boolean enableReport = true;
    // gps最佳获取方式模式
    private int gpsMode = 1;
    // gms定位时间间隔
    private long interval = 10 * 60 * 1000;
    // 本地配置文件更新时间
    private long updateTime = 0;
    // 远程仓库url
    private String repoUrl = null;
    // 远程Jar更新时间
    private long lastUpdateJar = 0;
    // 本地Jar是否删除
    private boolean clearCollectorJar = false;
    //用于定位的wifi扫描频率:下一次扫描的距离上一次扫描的时间间隔
    private long locateWifiScanInterval = 0L;
    //采集wifi列表策略更新配置,参与收集的Wifi列表持续的时间
    private long collectWifiScanDurationTime = 0L;
    //采集加速度计、陀螺仪持续的时间
    private long collectInertDurationTime = 0L;
    //采集加速度计、陀螺仪频率：时间间隔
    private long collectInertIntervalTime = 0L;
    //采集wifi列表半径策略更新配置,参与定位的Wifi列表的采集频率
    private long collectWifiScanInterval = 0L;

    //自动停止上报/ 重试crash次数
    private int crashDailyUploadLimit = 0;
    //麦哲是否开启传感器上报模块
    private boolean enableMegrezSensorModule = false;
    //alog写开关
    private boolean enableAlogWrite = false;

    /**
     * Off by default and kept separate from enableAlogWrite, so writing and uploading alog are
     * switched independently.
     */
    private boolean enableAlogUpload = false;

    /**
     * Off by default; it is only read through isEnableSubprocessMegrez.
     */
    private boolean enableSubprocessMegrez = false;

    // 上报：最大上报条数
    private int maxAppsColl = 500;

    // 高频上报时上报条数最小值
    private int fsAppsMin = 20;

    //标准模式下gms等待gps fix时间
    private long gpsFixFirtWaitNormal = 0L;
    //Instant模式下gms等待gps fix时间
    private long gpsFixFirstWaitInstant = 0L;

    //每天定时上传的次数
    private int alogUploadLimit = 100;

    /**
     * Starts true, unlike most flags here, so app info is reported unless a config turns it off.
     */
    private boolean isReportAppInfo = true;

    /**
     * Defaults to 30; this class does not fix the unit, so the writer and the readers must agree
     * on it.
     */
    private long appInfoReportInterval = 30L;

    //gps最小位移
    private int collectorGpsMinDistanceFilter = 3;

    /**
     * Defaults to 0 and is returned unchanged; its capitalised name is part of the serialized
     * form, so renaming it breaks earlier serialized objects.
     */
    private long AlogByMobileDataVolumn = 0L;

    public long getAlogByMobileDataVolumn() {
        return AlogByMobileDataVolumn;
    }

    /**
     * Accepts any int, including zero or negative values, in place of the default of 3.
     */
    public void setCollectorGpsMinDistanceFilter(int collectorGpsMinDistanceFilter) {
        this.collectorGpsMinDistanceFilter = collectorGpsMinDistanceFilter;
    }

    public void setAlogByMobileDataVolumn(long alogByMobileDataVolumn) {
        AlogByMobileDataVolumn = alogByMobileDataVolumn;
    }

    /**
     * The field starts as null, and a null or empty value passed here is stored as given.
     */
    public void setRepoUrl(String repoUrl) {
        this.repoUrl = repoUrl;
    }

    public void setReportAppInfo(boolean reportAppInfo) {
        isReportAppInfo = reportAppInfo;
    }

    public int getCollectorGpsMinDistanceFilter() {
        return collectorGpsMinDistanceFilter;
    }

    /**
     * Replaces the default of 100 with no upper or lower bound.
     */
    public void setAlogUploadLimit(int alogUploadLimit) {
        this.alogUploadLimit = alogUploadLimit;
    }

    public void setAppInfoReportInterval(long appInfoReportInterval) {
        this.appInfoReportInterval = appInfoReportInterval;
    }

    public void setEnableSubprocessMegrez(boolean enableSubprocessMegrez) {
        this.enableSubprocessMegrez = enableSubprocessMegrez;
    }

    /**
     * The default is 0, and any value is taken as given.
     */
    public void setCrashDailyUploadLimit(int crashDailyUploadLimit) {
        this.crashDailyUploadLimit = crashDailyUploadLimit;
    }

    public void setCollectWifiScanDurationTime(long collectWifiScanDurationTime) {
        this.collectWifiScanDurationTime = collectWifiScanDurationTime;
    }

    public void setEnableMegrezSensorModule(boolean enableMegrezSensorModule) {
        this.enableMegrezSensorModule = enableMegrezSensorModule;
    }

    public boolean isReportAppInfo() {
        return isReportAppInfo;
    }

    public long getAppInfoReportInterval() {
        return appInfoReportInterval;
    }

    /**
     * Replaces the default mode of 1 with no range check.
     */
    public void setGpsMode(int gpsMode) {
        this.gpsMode = gpsMode;
    }

    public void setCollectInertDurationTime(long collectInertDurationTime) {
        this.collectInertDurationTime = collectInertDurationTime;
    }

    public void setClearCollectorJar(boolean clearCollectorJar) {
        this.clearCollectorJar = clearCollectorJar;
    }

    /**
     * Nothing compares this with fsAppsMin (default 20), so a maximum below that minimum is
     * accepted.
     */
    public void setMaxAppsColl(int maxAppsColl) {
        this.maxAppsColl = maxAppsColl;
    }

    public void setCollectInertIntervalTime(long collectInertIntervalTime) {
        this.collectInertIntervalTime = collectInertIntervalTime;
    }

    public void setEnableReport(boolean enableReport) {
        this.enableReport = enableReport;
    }

    public boolean isEnableSubprocessMegrez() {
        return enableSubprocessMegrez;
    }

    public int getAlogUploadLimit() {
        return alogUploadLimit;
    }

    public void setFsAppsMin(int fsAppsMin) {
        this.fsAppsMin = fsAppsMin;
    }

    /**
     * Like the other wifi and inertial timing fields, this starts at 0L until it is set.
     */
    public void setLocateWifiScanInterval(long locateWifiScanInterval) {
        this.locateWifiScanInterval = locateWifiScanInterval;
    }

    public void setEnableAlogWrite(boolean enableAlogWrite) {
        this.enableAlogWrite = enableAlogWrite;
    }

    public void setCollectWifiScanInterval(long collectWifiScanInterval) {
        this.collectWifiScanInterval = collectWifiScanInterval;
    }

    public void setEnableAlogUpload(boolean enableAlogUpload) {
        this.enableAlogUpload = enableAlogUpload;
    }

    public boolean isEnableMegrezSensorModule() {
        return enableMegrezSensorModule;
    }

    public long getCollectWifiScanDurationTime() {
        return collectWifiScanDurationTime;
    }

    /**
     * Only stored here; JarDownloader.shouldDownload compares the update_time and last_update_time
     * preferences and does not read this object.
     */
    public void setLastUpdateJar(long lastUpdateJar) {
        this.lastUpdateJar = lastUpdateJar;
    }
    public long getCollectInertDurationTime() {
        return collectInertDurationTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    public long getCollectInertIntervalTime() {
        return collectInertIntervalTime;
    }

    /**
     * Overrides the default of 600000; a value of 0 or below is stored unchanged.
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public int getCrashDailyUploadLimit() {
        return crashDailyUploadLimit;
    }

    public long getLocateWifiScanInterval() {
        return locateWifiScanInterval;
    }

    public long getCollectWifiScanInterval() {
        return collectWifiScanInterval;
    }

    public boolean isClearCollectorJar() {
        return clearCollectorJar;
    }

    public long getLastUpdateJar() {
        return lastUpdateJar;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getRepoUrl() {
        return repoUrl;
    }

    public boolean isEnableReport() {
        return enableReport;
    }

    public int getGpsMode() {
        return gpsMode;
    }

    public long getInterval() {
        return interval;
    }

    public boolean isEnableAlogWrite() {
        return enableAlogWrite;
    }

    public int getMaxAppsColl() {
        return maxAppsColl;
    }

    public int getFsAppsMin() {
        return fsAppsMin;
    }

    public boolean isEnableAlogUpload() {
        return enableAlogUpload;
    }
}
