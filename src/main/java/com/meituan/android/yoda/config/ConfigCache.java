/*
 * Keeps one process-wide cache of country groups that Gson parses from ConfigSource's JSON, and
 * does the loading on a new thread through ConfigLoadTask. requestConfig hands any cached list to
 * the caller at once, and starts a load only when none is running. loadConfig clears that flag and
 * reports the result. release empties the list and drops the instance, so the next getInstance
 * builds a fresh one.
 */
package com.meituan.android.yoda.config;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.meituan.android.yoda.bean.CountryGroup;
import com.meituan.android.yoda.listener.ResultCallback;
import com.meituan.android.yoda.typecheck.ConfigSource;

import java.util.List;

public class ConfigCache {

    private volatile List<CountryGroup> configItems;
    private volatile boolean loading = false;

    private static volatile ConfigCache instance = null;

    private ConfigCache() {}

    public static ConfigCache getInstance() {
        if (instance == null) {
            synchronized (ConfigCache.class) {
                // The second null check runs under the lock, so two threads that both passed the
                // first check still create only one instance.
                if (instance == null) instance = new ConfigCache();
            }
        }

        return instance;
    }

    public static synchronized void release() {
        if (instance != null) {
            if (instance.configItems != null) {
                instance.configItems.clear();
                instance.configItems = null;
            }
            instance = null;
        }
    }

    /** 解析数据源 */
    final void loadConfig(ResultCallback callback) {
        try {
            Gson gson = new Gson();
            configItems = gson.fromJson(ConfigSource.getConfigJson(), new TypeToken<List<CountryGroup>>() { }.getType());
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        // If parsing throws, configItems keeps its previous value (possibly null), and the
        // callback still runs with it.
        loading = false;
        callback.onResult(configItems);
    }

    public void requestConfig(ResultCallback<List<CountryGroup>> callback) {
        if (callback != null) {
            if (configItems != null) {
                callback.onResult(configItems);
            }

            if (!loading) {
                loading = true;
                Thread thread = new Thread(ConfigLoadTask.create(this, callback));
                thread.start();
            }
        }
    }
}
