/*
 * Storage contract for logs waiting for the batch upload. It offers single and batch saves with a
 * success flag, a read of all entries grouped by tag, and deletion by key.
 */
package com.meituan.android.common.kitefly;

import java.util.List;
import java.util.Map;

/**
 * Where logs wait for the batch upload. Entries come back grouped by tag; each entry's priority
 * field holds its key, which {@link #delete} takes as a string.
 */
interface LogStore {
    boolean saveLog(Log log);

    boolean saveLogs(List<Log> logs);

    Map<String, List<LogEntry>> getAllEntries();

    boolean delete(String key);
}
