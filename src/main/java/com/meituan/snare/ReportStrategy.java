/*
 * Decides, per config, whether a crash of a given type is reported.
 */
package com.meituan.snare;

public interface ReportStrategy {
    boolean needReport(int type, Thread t, Throwable e, SnareConfig snareConfig);
}
