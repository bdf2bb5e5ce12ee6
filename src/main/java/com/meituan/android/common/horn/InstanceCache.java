/*
 * Keeps one HornConfig per key, created on first request; the synchronized method keeps concurrent
 * callers from creating duplicates.
 */
package com.meituan.android.common.horn;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class InstanceCache {

  static Map<String, HornConfig> instances = new ConcurrentHashMap<>();

  static synchronized HornConfig getOrCreate(String key) {
    HornConfig task = instances.get(key);
    if (task == null) {
      task = new HornConfig(key);
      instances.put(key, task);
    }
    return task;
  }
}
