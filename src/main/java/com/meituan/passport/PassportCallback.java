/*
 * Callback contract that takes a result, looks up data by key, and returns a Bundle of extras.
 */
package com.meituan.passport;

import android.os.Bundle;

public interface PassportCallback {

	public void onResult(Object data);

	public Object fetchData(String key);

	public Bundle getExtras();

}
