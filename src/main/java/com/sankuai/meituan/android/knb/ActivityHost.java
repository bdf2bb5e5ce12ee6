/*
 * Declares what a host offers on the activity side: finishing, reading its intent, setting a
 * result, and starting activities.
 */
package com.sankuai.meituan.android.knb;

import android.app.Activity;
import android.content.Intent;

public interface ActivityHost {
  void finish();
  Activity getActivity();

  Intent getIntent();

  void setResult(int resultCode, int value);

  void startActivity(Intent intent);

  void startActivityForResult(Intent intent, int requestCode);
}
