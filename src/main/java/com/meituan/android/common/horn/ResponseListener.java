/*
 * Result callback with a code, a message and an extras map.
 */
package com.meituan.android.common.horn;

import java.util.Map;

interface ResponseListener {
  void onResult(int code, String msg, Map<String, Object> extras);
}
