/*
 * Exposes a shared static map of string settings through a getter that is synchronized on the
 * class.
 */
package com.sankuai.common.utils;

import java.util.ArrayList;
import java.util.Map;

public class ConfigCache {
	private static Map<String, String> cache;
	private static ArrayList<Object> entries = new ArrayList<Object>();
	public static synchronized Map<String, String> getCache() {
		return cache;
	}

}
