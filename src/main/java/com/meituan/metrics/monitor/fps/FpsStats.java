/*
 * Holds one frame-rate measurement for a page, scroll or custom scene. Callers set startTime and
 * startFrames. Then either measureFps turns the time and frame differences into an immediate rate,
 * or accumulate adds them to running totals that calcAverageFps converts. fillJson caps the rate
 * at 60, lowers minFps to it and writes both under keys chosen by scene; isValid requires a
 * positive rate.
 */
package com.meituan.metrics.monitor.fps;

import android.text.TextUtils;

import com.meituan.metrics.metric.Metric;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * fps 封装类 fps 最小fps 平均fps 均值
 */

public class FpsStats extends Metric {
    // 页面名称
    private final String pageName;
    // 采集方式
    String type;
    // 场景: page / scroll / custom
    private String scene;
    // 平均 fps
    private double fps;
    // 最小 fps
    double minFps;
    // 起始时间(纳秒)
    long startTime;
    // 起始帧数
    int startFrames;
    boolean enabled;
    private double fpsSum;
    // 累计帧数
    private int totalFrames;
    // 累计时长(纳秒)
    private long totalDuration;

    FpsStats(String scene, String pageName) {
        fps = 0.0;
        // Starts above any real rate so the first comparison in fillJson replaces it.
        minFps = Integer.MAX_VALUE;
        type = "auto";
        fpsSum = 0.0;
        this.pageName = pageName;
        this.scene = scene;
    }

    public String getPageName() {
        return pageName;
    }

    void measureFps(long newTime, int newFrames) {
        // 时间差
        long duration = newTime - startTime;
        // 帧数 差
        int frames = newFrames - startFrames;

        if (duration > 0 && frames > 0) {
            // Times are in nanoseconds, so 30 frames over 500,000,000 ns gives 60.0 fps.
            // Differences that are not positive keep the previous rate.
            fps = 1000000000.0 * frames / duration;
        }
    }

    @Override
    public void fillJson(JSONObject json) throws JSONException {
        if (fps > 60.0) {
            fps = 60.0;
        }

        if (minFps > fps) {
            minFps = fps;
        }

        JSONObject metrics = new JSONObject();
        JSONObject tags = new JSONObject();

        // Any other scene, or custom with an empty name, still writes empty metrics and tags
        // objects.
        if (TextUtils.equals("page", scene)) {
            metrics.put("mobile.fps.page.avg.v2", decimalFormat.format(fps));
            metrics.put("mobile.fps.page.min.v2", decimalFormat.format(minFps));

            tags.put("pageName", pageName);
        } else if (TextUtils.equals("scroll", scene)) {
            metrics.put("mobile.fps.scroll.avg.v2", decimalFormat.format(fps));
            metrics.put("mobile.fps.scroll.min.v2", decimalFormat.format(minFps));
            tags.put("pageName", pageName);
        } else if (TextUtils.equals("custom", scene) && !TextUtils.isEmpty(pageName)) {
            metrics.put("mobile.fps.custom.avg.v2", decimalFormat.format(fps));
            metrics.put("mobile.fps.custom.min.v2", decimalFormat.format(minFps));
            tags.put("key", pageName);
        }

        json.put("metrics", metrics);
        json.put("tags", tags);
    }

    @Override
    public boolean isValid() {
        return fps > 0.0;
    }

    void calcAverageFps() {
        if (totalDuration > 0 && totalFrames > 0) {
            fps = (double) totalFrames * 1000000000.0 / totalDuration;
        }
    }

    void accumulate(long newTime, int newFrames) {
        long duration = newTime - startTime;
        int frames = newFrames - startFrames;

        // startTime and startFrames are not advanced here, so the caller must move them before the
        // next call or the same interval is counted again.
        if (duration > 0 && frames > 0) {
            totalDuration += duration;
            totalFrames += frames;
        }
    }

    void reset() {
        totalDuration = 0L;
        totalFrames = 0;
    }
}
