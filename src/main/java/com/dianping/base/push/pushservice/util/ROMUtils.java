/*
 * Compares Build.MANUFACTURER, ignoring case, against fixed maker names; each check stands alone,
 * so callers choose a push channel by testing them in their own order.
 */
package com.dianping.base.push.pushservice.util;

import android.content.Context;
import android.os.Build;

/**
 * Which vendor ROM the device runs, by its manufacturer.
 */
public class ROMUtils {

    /**
     * A null MANUFACTURER gives false rather than an exception, because the literal is the
     * receiver of equalsIgnoreCase.
     */
    private static boolean is(String maker) {
        return maker.equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isXiaomi() {
        return is("Xiaomi");
    }

    public static boolean isHuawei() {
        // Two maker names count as the same vendor here.
        return is("HUAWEI") || is("HONOR");
    }

    public static boolean isMeizu() {
        return is("Meizu");
    }

    public static boolean isOppo(Context context) {
        return is("OPPO");
    }

    public static boolean isVivo() {
        return is("vivo");
    }
}
