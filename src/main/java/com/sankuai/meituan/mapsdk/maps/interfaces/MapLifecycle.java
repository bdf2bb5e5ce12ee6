/*
 * Lifecycle hooks named after Android's Activity callbacks, including saving and restoring state
 * through a Bundle.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import android.os.Bundle;

/**
 * 地图生命周期控制类
 *
 */
public interface MapLifecycle {
    void onCreate();
	void onCreate(Bundle savedInstanceState);

	void onResume();
	void onPause();
	void onStop();
	void onStart();
	void onDestroy();
	void onSaveInstanceState(Bundle outState);
}
