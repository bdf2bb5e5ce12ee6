/*
 * Singleton that runs one timer per minute over every registered key. Creating the instance starts
 * the timer and fetches the HornManager that supplies poll counts. Each IntervalTask counts ticks
 * for its key and calls its listener when the count reaches that key's poll count. The scheduler
 * and task map are static and shared.
 */
package com.meituan.android.common.horn;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HornManager2 {

  private volatile static HornManager2 instance;

  private Context context;
  private static HornManager configStore;
  /**
   * A single thread runs every tick in order, so the IntervalTask counters are never touched
   * concurrently.
   */
  private final static ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
  private final static Map<String, IntervalTask> tasks = new ConcurrentHashMap<>();

  private HornManager2(Context context) {
    this.context = context;
    try {
      scheduler.scheduleAtFixedRate(new Runnable() {
        @Override
        public void run() {
          // An exception escaping a fixed-rate task would cancel all later runs, so every tick
          // swallows errors.
          try {
            for (Map.Entry<String, IntervalTask> entry : tasks.entrySet()) {
              entry.getValue().tick();
            }
          } catch (Throwable throwable) {

          }
        }
      }, 0, 1, TimeUnit.MINUTES);
    } catch (Exception ignored) {
    }

    configStore = HornManager.getInstance(this.context, null);
  }

  /**
   * 获取实例
   */
  static synchronized HornManager2 getInstance(Context context) {
    if (instance == null) {
      instance = new HornManager2(context);
    }
    return instance;
  }

  /**
   * 注册监听
   *
   * @param key      config key
   * @param listener 回调
   */
  void register(String key, ResponseListener listener) {
    try {
      if (listener == null || TextUtils.isEmpty(key)) {
        return;
      }
      // Registering an existing key replaces its listener and restarts its count at zero.
      tasks.put(key, new IntervalTask(key, listener));
    } catch (Throwable throwable) {
      //ignore
    }
  }


  /**
   * 间隔触发
   */
  private static class IntervalTask {
    private ResponseListener listener;
    private String key;
    private int count = 0;

    IntervalTask(String key, ResponseListener listener) {
      this.key = key;
      this.listener = listener;
    }

    void tick() {
      try {
        int pollCount = configStore.getPollCount(key);
        // -1 means the key is never polled
        if (pollCount != -1) {
          // With pollCount 3, the first two ticks take count to 1 and 2; the third reaches 3,
          // fires and resets, so the listener fires every three minutes. A pollCount of 0 fires on
          // every tick.
          if (++count >= pollCount) {
            count = 0;
            if (listener != null) {
              // Always reports code 0 with an empty message and a new empty map.
              listener.onResult(0, "", new HashMap<String, Object>());
            }
          }
        }
      } catch (Throwable throwable) {

      }
    }
  }
}
