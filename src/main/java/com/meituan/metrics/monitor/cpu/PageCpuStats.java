/*
 * Collects the CPU percentages sampled during one page as a running mean and maximum, and writes
 * them into the reported JSON tagged with the page name.
 */
package com.meituan.metrics.monitor.cpu;

import com.meituan.metrics.metric.Metric;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * cpu采集结果 封装类
 */

public class PageCpuStats extends Metric {

    // 类名
    private final String pageName;
    // cpu 均值
    private double avgCpu;
    // cpu 最大
    private double maxCpu;
    // 采样次数
    private int sampleCount;

    PageCpuStats(String className) {
        pageName = className;
    }

    void addSample(double sample) {
        // Keeps a running mean without storing the samples. A mean of 10 over 2 samples plus a new
        // sample of 16 gives (20 + 16) / 3 = 12.
        avgCpu = (avgCpu * sampleCount + sample) / (sampleCount + 1);
        if (maxCpu < sample) {
            maxCpu = sample;
        }
        sampleCount++;
    }

    @Override
    public void fillJson(JSONObject json) throws JSONException {
        JSONObject metrics = new JSONObject();
        JSONObject tags = new JSONObject();

        metrics.put("mobile.cpu.avg", decimalFormat.format(avgCpu));
        metrics.put("mobile.cpu.max", decimalFormat.format(maxCpu));

        tags.put("pageName", pageName);

        json.put("metrics", metrics);
        json.put("tags", tags);
    }
}
