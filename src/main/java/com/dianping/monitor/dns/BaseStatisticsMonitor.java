/*
 * Adds nothing to BaseMonitorService; subclasses still supply getUnionid, and the context and app
 * id pass straight through.
 */
package com.dianping.monitor.dns;

import android.content.Context;

import com.dianping.monitor.impl.BaseMonitorService;

/**
 * The CAT monitor base under the name its subclasses use.
 */
public abstract class BaseStatisticsMonitor extends BaseMonitorService {

    public BaseStatisticsMonitor(Context context, int appId) {
        super(context, appId);
    }
}
