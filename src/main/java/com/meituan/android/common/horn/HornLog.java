/*
 * Logs debug or error messages only when the tag is loggable at that level and HornConfig.isDebug
 * is set; otherwise returns -1.
 */
package com.meituan.android.common.horn;

import android.util.Log;

class HornLog {
  static int debug(String tag, String msg) {
    return Log.isLoggable(tag, Log.DEBUG) && HornConfig.isDebug ? Log.d(tag, msg) : -1;
  }

  static int error(String tag, String msg) {
    return Log.isLoggable(tag, Log.ERROR) && HornConfig.isDebug ? Log.e(tag, msg) : -1;
  }
}
