/*
 * Declares a single callback that receives a Context.
 */
package com.sankuai.meituan.android.knb;

import android.content.Context;

public interface ContextCallback {
  void onContextAvailable(Context context);
}
