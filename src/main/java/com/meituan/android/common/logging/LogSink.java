package com.meituan.android.common.logging;

/**
 * Receives log lines in a short form and in a long form that also carries business data and an
 * extra field.
 */
public interface LogSink {
    /**
     * 发送日志信息
     * @param logTag 日志tag
     * @param logLevel 日志级别
     * @param logMessage 日志内容
     */
    void log(String logTag, String logLevel, String logMessage);

    /**
     * 发送日志信息
     * @param logTag 日志tag
     * @param logLevel 日志级别
     * @param logMessage 日志内容
     * @param businessData 业务数据
     */
    void log(String logTag, String logLevel, String logMessage, String businessData, String ext);
}
