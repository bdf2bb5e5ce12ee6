/*
 * Extends the monitor base service with the app id the caller gives, and supplies the device uuid
 * as the union id so that reports can be tied to one device.
 */
package com.meituan.smartcar.component.core;

import android.content.Context;

import com.dianping.monitor.impl.BaseMonitorService;
import com.meituan.smartcar.component.monitor.MonitorService;
import com.meituan.uuid.UuidManager;

/**
 * The app's CAT monitor (app id 119): network calls of the app are reported through it, keyed by
 * the device uuid.
 */
public class SmartCarComponent extends BaseMonitorService implements MonitorService {
    private final Context context;

    public SmartCarComponent(Context context, int appId) {
        super(context, appId);
        // Keeps only the application context, so holding this service does not keep an Activity
        // alive.
        this.context = context.getApplicationContext();
    }

    @Override
    protected String getUnionid() {
        String uuid = UuidManager.getInstance().getUuid(context);
        // A missing uuid is reported as an empty string instead of null.
        return uuid == null ? "" : uuid;
    }
}
