/*
 * Reports whether the app was built debuggable by testing the FLAG_DEBUGGABLE bit; a null context
 * gives false.
 */
package com.dianping.codelog.c;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugChecker {
    /**
     * @param context Context
     * @return 当前是否为调试包
     */
    public static boolean isDebuggable(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
