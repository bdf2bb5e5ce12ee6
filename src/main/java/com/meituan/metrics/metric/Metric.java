/*
 * Event subclass that also records its creation time and reports type 'default'; decimalFormat
 * keeps at most two decimals, so 3.14159 formats as 3.14.
 */
package com.meituan.metrics.metric;

import com.meituan.metrics.event.Event;
import com.meituan.metrics.util.TimeUtils;

import java.text.DecimalFormat;

public abstract class Metric extends Event {

    //用于控制数值精度
    protected static final DecimalFormat decimalFormat = new DecimalFormat("#.##");

    public long createdAt;

    public Metric() {
        this.createdAt = TimeUtils.now();
    }

    @Override
    public String getType() {
        return "default";
    }
}
