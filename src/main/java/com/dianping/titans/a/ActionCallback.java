/*
 * Receives an action's outcome as message, code and result strings.
 */
package com.dianping.titans.a;

public interface ActionCallback {
  void onResult(String message, String code, String result);
}
