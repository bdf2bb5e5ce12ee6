/*
 * Accumulates the running mean and peak of memory samples for one page, then writes both under
 * "metrics" with the page name under "tags".
 */
package com.meituan.metrics.memory.page;

import com.meituan.metrics.metric.Metric;

import org.json.JSONException;
import org.json.JSONObject;

public class PageMemoryStats extends Metric {
    private final String pageName;
    private double averageMemory;
    private double maxMemory;
    private int sampleCount;

    PageMemoryStats(String pageName) {
        this.pageName = pageName;
    }

    void addSample(long totalSize) {
        // Updates the mean without storing the samples: a mean of 100 over 2 samples plus a new
        // 130 gives (200 + 130) / 3 = 110.
        averageMemory = (averageMemory * sampleCount + totalSize) * 1.0f / (sampleCount + 1);
        // maxMemory starts at zero, so the first positive sample becomes the peak.
        if (maxMemory < totalSize) {
            maxMemory = totalSize;
        }
        sampleCount++;
    }


    @Override
    public void fillJson(JSONObject jsonObject) throws JSONException {
        JSONObject metric = new JSONObject();
        JSONObject tags = new JSONObject();

        // Both values are formatted with decimalFormat, which is not declared in this class.
        metric.put("mobile.memory.avg", decimalFormat.format(averageMemory));
        metric.put("mobile.memory.max", decimalFormat.format(maxMemory));

        tags.put("pageName", pageName);

        jsonObject.put("metrics", metric);
        jsonObject.put("tags", tags);
    }
}
