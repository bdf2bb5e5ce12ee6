/*
 * Measures how much of the total CPU time this process uses while a page is on screen.
 * onActivityStart creates a PageCpuStats for the page. Each reset() call then reads the first line
 * of /proc/stat and of /proc/self/stat, compares the tick totals with the previous reading, and
 * adds the resulting percentage to that PageCpuStats. onActivityEnd hands the stats to CrashQueue
 * and clears them. Once either file is missing or empty, procUnavailable stays true and every
 * later reset() does nothing.
 */
package com.meituan.metrics.monitor.cpu;

import android.app.Activity;

import com.meituan.metrics.ErrorReporter;
import com.meituan.metrics.metric.ActivityScoreSource;
import com.meituan.metrics.metric.MetricsConstants;
import com.meituan.metrics.store.CrashQueue;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * cpu抽样器 采样cpu 计算cpu 打包
 */

public class CpuSampler implements ActivityScoreSource {

    private PageCpuStats pageStats;
    private long cpuUsage;

    // /proc/stat文件中记录的总cpu使用情况
    private long lastTotalTime = 0;
    // /proc/[pid]/stat文件中记录的当前进程的cpu使用情况
    private long lastProcTime = 0;
    // 标记/proc/stat和/proc/[pid]/stat任一文件是否无法访问
    private boolean procUnavailable = false;

    public CpuSampler() {
        lastTotalTime = 0;
        lastProcTime = 0;
    }

    @Override
    public void reset() {
        // Nothing is read unless a page is active, so the stored baseline totals only move while
        // one is.
        if (procUnavailable || null == pageStats) {
            return;
        }

        BufferedReader reader = null;
        BufferedReader readerProc = null;
        try {
            // 获取/proc/stat文件中记录的总cpu使用情况，单位是1/100秒
            //   1    2    3    4    5    6    7    8
            // cpu  701 71  155 6567 245 1   2    0
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
            String load = reader.readLine();

            // An empty read turns sampling off for the whole life of this object, not just for
            // this call.
            if (load == null) {
                procUnavailable = true;
                return;
            } else {
                // 获取/proc/[pid]/stat文件中记录的当前进程的cpu使用情况，单位是1/100秒
                readerProc = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/self/stat")), 1000);
                String procLoad = readerProc.readLine();

                if (procLoad == null) {
                    procUnavailable = true;
                    return;
                } else {
                    computeUsage(load, procLoad);
                }
            }
        } catch (Throwable e) {
            // Only a missing file turns sampling off. Other errors, such as a number parse failure
            // in computeUsage, are reported and the next call tries again.
            if (e instanceof FileNotFoundException) {
                procUnavailable = true;
            }
            ErrorReporter.report(e, 1, "metrics_cpu_sampler", false);
        } finally {
            try {
                if (null != reader) {
                    reader.close();
                }
                if (null != readerProc) {
                    readerProc.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    private void computeUsage(String temp1, String temp2) {
        String[] loads = temp1.split(" ");
        // Splitting on single spaces turns the two spaces after "cpu" into an empty token at index
        // 1, so the seven counters sit at indexes 2 to 8. For example, "cpu  701 71 155 6567 245 1
        // 2 0" gives a total of 7742.
        if (loads.length < 9) {
            return;
        }
        // CPU总的时间 = user + nice + system + idle + iowait + irq + softirq
        long totalTime = Long.parseLong(loads[2]) + Long.parseLong(loads[3]) + Long.parseLong(loads[4]) + Long.parseLong(loads[5]) + Long.parseLong(loads[6]) + Long.parseLong(loads[7]) + Long.parseLong(loads[8]);

        String[] procLoads = temp2.split(" ");
        if (procLoads.length < 17) {
            return;
        }

        // CPU的时间片 = utime + stime + cutime + cstime
        long procTime = Long.parseLong(procLoads[13]) + Long.parseLong(procLoads[14]) + Long.parseLong(procLoads[15]) + Long.parseLong(procLoads[16]);

        // A zero baseline means this is the first reading, which only stores the totals and
        // produces no sample.
        if (0 != lastTotalTime) {
            long temp = totalTime - lastTotalTime;
            if (temp > 0 && null != pageStats) {
                // This is the process's share of all CPU ticks since the last reading, truncated
                // by integer division. For example, 50 process ticks over 1000 total ticks gives
                // 5.
                cpuUsage = (procTime - lastProcTime) * 100 / (totalTime - lastTotalTime);
                pageStats.addSample(cpuUsage);
            }
        }

        // Baselines move even when the total did not grow, so the next sample measures from this
        // reading.
        lastTotalTime = totalTime;
        lastProcTime = procTime;

    }

    @Override
    public void onActivityStart(Activity activity) {
        String className = (null == activity) ? MetricsConstants.DEFAULT_NAME : activity.getClass().getName();
        pageStats = new PageCpuStats(className);
    }

    @Override
    public double getScore() {
        return cpuUsage;
    }

    @Override
    public void onActivityEnd(Activity activity) {
        CrashQueue.getInstance().enqueue(pageStats);
        pageStats = null;
    }
}
