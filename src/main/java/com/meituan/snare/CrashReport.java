/*
 * Immutable record of one crash, built by Snare.dispatch and handed to a CrashReporter. Only the
 * message and the stack trace have getters; the other fields are stored but not exposed.
 */
package com.meituan.snare;

public class CrashReport {
    private final int type;

    private final String message;
    private final String stackTrace;
    private final ExtraInfo extra;
    private final String handlerInfo;

    public CrashReport(int type, String message, String stackTrace, ExtraInfo extra, String handlerInfo) {
        this.type = type;
        this.message = message;
        this.stackTrace = stackTrace;
        this.extra = extra;
        this.handlerInfo = handlerInfo;
    }

    public String getMessage() {
        return message;
    }

    public String getStackTrace() {
        return stackTrace;
    }
}
