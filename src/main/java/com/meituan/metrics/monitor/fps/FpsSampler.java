package com.meituan.metrics.monitor.fps;

import com.meituan.metrics.metric.ActivityScoreSource;

/**
 * 抽象 fps采样类
 */

public interface FpsSampler extends ActivityScoreSource {


}
