/*
 * Reports whether Build.MODEL matches, ignoring case, an entry of a static model list; the list
 * starts empty, so the result stays false while it is empty.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.os.Build;

/**
 * 判断设备是否在“底图配置黑名单的model”中
 */
public class DeviceModelChecker {

	private static String[] blacklistedModels;
	
	static {
		blacklistedModels = new String[0];
	}
	
	public static boolean isBlacklistedModel() {
		final String model = Build.MODEL;
		for (String testModel : blacklistedModels) {
			if (model.equalsIgnoreCase(testModel)) {
				return true;
			}
		}
		
		return false;
	}
	
}
