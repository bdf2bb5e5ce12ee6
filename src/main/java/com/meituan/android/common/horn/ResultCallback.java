/*
 * Completion callback carrying a success flag and a comment string.
 */
package com.meituan.android.common.horn;

public interface ResultCallback {
  void onComplete(boolean success, String comment);
}
