/*
 * Describes one timing task: its type, an optional id, its start time, a concurrent map of named
 * timestamps and an enabled flag. The constructor rejects a null or empty id for every type except
 * 1; createDefault builds a type-1 task with no id that starts at TimeUtils.now().
 */
package com.meituan.metrics.meter;

import android.text.TextUtils;

import com.meituan.metrics.util.TimeUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

//一个测速任务
public class MeterTask {

    private final int type;
    private final long startTime;
    private final String meterTaskId;
    /**
     * A ConcurrentHashMap, so null keys or values are rejected.
     */
    private final Map<String, Long> taskRecords = new ConcurrentHashMap<>(10);
    /**
     * False until enable is called; nothing shown here clears it.
     */
    private boolean enabled;

    MeterTask(int type, String meterTaskId, long startTime) {
        this.type = type;
        this.startTime = startTime;
        this.meterTaskId = meterTaskId;
        // type 1 is the only kind allowed without an id
        if (type != 1 && TextUtils.isEmpty(meterTaskId))
            throw new IllegalArgumentException("meterTaskId不能为空，页面和自定义测速必须指定名称");
    }

    public static MeterTask createDefault() {
        return new MeterTask(1, null, TimeUtils.now());
    }

    public void enable() {
        this.enabled = true;
    }
}
