/*
 * Samples process PSS for each activity. onActivityStart opens fresh stats named after the
 * activity class, or a default name when the activity is null. Each reset while stats are open
 * records one PSS sample in bytes and keeps it as the score. onActivityEnd hands the stats to
 * CrashQueue and clears them, so a reset outside that window records nothing while getScore still
 * returns the last sample.
 */
package com.meituan.metrics.memory.page;

import android.app.Activity;
import android.os.Debug;

import com.meituan.metrics.metric.ActivityScoreSource;
import com.meituan.metrics.metric.MetricsConstants;
import com.meituan.metrics.store.CrashQueue;

public class ActivityMemoryMonitor implements ActivityScoreSource {

    private PageMemoryStats pageStats;
    private long pss;

    @Override
    public void reset() {
        if (pageStats != null) {
            // Debug.getPss() reports kilobytes; shift converts to bytes
            pss = Debug.getPss() << 10;
            pageStats.addSample(pss);
        }
    }

    @Override
    public void onActivityStart(Activity activity) {
        pageStats = new PageMemoryStats(activity != null ? activity.getClass().getName()
                : MetricsConstants.DEFAULT_PAGE_NAME);
    }

    @Override
    public double getScore() {
        return pss;
    }

    @Override
    public void onActivityEnd(Activity activity) {
        CrashQueue.getInstance().enqueue(pageStats);
        pageStats = null;
    }
}
