package com.meituan.smartcar.component.monitor;

/**
 * The app's name for the CAT monitor interface.
 */
public interface MonitorService extends com.dianping.monitor.MonitorService {
}
