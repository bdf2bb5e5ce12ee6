/*
 * Flips the enabled state of one of the app's own manifest components through the PackageManager.
 * The four public methods differ only in the state they pass, because a service and a receiver
 * both resolve to a ComponentName built from the context and the class.
 */
package com.dianping.base.push.pushservice.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Turns the app's own push services and receivers on or off.
 */
public class ComponentUtils {

    public static void enableService(Context context, Class<?> cls) {
        setEnabled(context, cls, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    public static void disableService(Context context, Class<?> cls) {
        setEnabled(context, cls, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }

    public static void enableReceiver(Context context, Class<?> cls) {
        setEnabled(context, cls, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    public static void disableReceiver(Context context, Class<?> cls) {
        setEnabled(context, cls, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }

    /**
     * DONT_KILL_APP keeps the running process alive while the state changes; any failure is
     * printed and swallowed, so callers never see an exception and get no sign that nothing
     * changed.
     */
    private static void setEnabled(Context context, Class<?> cls, int state) {
        try {
            context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, cls), state,
                    PackageManager.DONT_KILL_APP);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
