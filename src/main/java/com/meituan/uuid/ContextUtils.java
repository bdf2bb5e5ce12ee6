/*
 * Prefers the application context over the one passed in, falls back to the given context when
 * there is none, and returns null for null.
 */
package com.meituan.uuid;

import android.content.Context;

class ContextUtils {

    static Context getAppContext(Context context) {
        if (context == null) {
            return null;
        }
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }
}
