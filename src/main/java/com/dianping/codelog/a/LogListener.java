/*
 * Callbacks that each receive one log entry, split into normal and error levels.
 */
package com.dianping.codelog.a;

public interface LogListener {
    void onNormalLog(String level, String category, String message);

    void onErrorLog(String level, String category, String message);
}
