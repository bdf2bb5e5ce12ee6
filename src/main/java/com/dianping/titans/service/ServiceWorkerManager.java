/*
 * Holds process-wide state for the offline workers: global and per-scope ServiceConfig lists, a
 * Retrofit client, a thread pool and one OfflineServiceWorker per WebView. init must run first,
 * which getHandler does; until then getInstance returns null. Configs persist in the
 * "serviceworker" preferences, where the key "GlobalConfig" holds the global list and every other
 * key names a scope with its JSON list. The constructor reloads the global list and loadConfigs
 * the scope lists, then refreshes the global list from the network. Config reads and writes share
 * configLock and the handler map uses handlersLock.
 */
package com.dianping.titans.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.time.TimeSync;
import com.sankuai.meituan.android.knb.KnbInitializer;
import com.sankuai.meituan.android.knb.KnbSdk;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class ServiceWorkerManager {
    /**
     * Fixed when the class loads; gates all debug logging here and in OfflineServiceWorker.
     */
    public static final boolean debug = KnbSdk.isTestMode();
    private static volatile ServiceWorkerManager instance;

    private ExecutorService executor;
    private SharedPreferences preferences;
    private Retrofit retrofit;
    private Context context;

    private final Object configLock = new Object();
    private final List<ServiceConfig> globalConfigs = new ArrayList<ServiceConfig>();
    private final static Comparator<String> reverseOrder = new Comparator<String>() {
        public int reverseCompare(String s1, String s2) {
            return s2.compareTo(s1);
        }

        @Override
        public int compare(String t1, String t2) {
            return reverseCompare(t1, t2);
        }
    };
    private final TreeMap<String, List<ServiceConfig>> scopeConfigs = new TreeMap<String, List<ServiceConfig>>(reverseOrder);
    private Type configType;

    /**
     * Weak keys let an entry disappear once its WebView is garbage-collected, even without
     * release.
     */
    private final Map<WebView, OfflineServiceWorker> handlers = new WeakHashMap<WebView, OfflineServiceWorker>();
    private final Object handlersLock = new Object();

    private ServiceWorkerManager(Context context) {
        // Keeps the application context because the singleton outlives any single page.
        this.context = context.getApplicationContext();
        this.preferences = context.getSharedPreferences("serviceworker", Context.MODE_PRIVATE);
        try {
            configType = new TypeToken<List<ServiceConfig>>() {
            }.getType();
            // With nothing stored, Gson returns null for the empty string and the list stays
            // empty; parse errors are logged only in debug.
            List<ServiceConfig> configs = GsonHolder.get().fromJson(preferences.getString("GlobalConfig", ""), configType);
            if (configs != null) {
                globalConfigs.addAll(configs);
            }
        } catch (Exception e) {
            if (debug) {
                Log.e("knb_sw", null, e);
            }
        }
        // Every call passes an absolute URL, so the base URL only satisfies the builder.
        retrofit = new Retrofit.Builder()
                .baseUrl("http://base.example")
                .callFactory(UrlConnectionCallFactory.create())
                .addConverterFactory(GsonConverterFactory.create(GsonHolder.get()))
                .build();
        // One thread per available processor, named "sw #1", "sw #2" and so on; fetchConfig runs
        // on it.
        executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors(), new ThreadFactory() {
            private final AtomicInteger counter = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "sw #" + counter.getAndIncrement());
                thread.setPriority(Thread.NORM_PRIORITY);
                return thread;
            }
        });
    }

    /**
     * Null until init has succeeded once.
     */
    static ServiceWorkerManager getInstance() {
        return instance;
    }

    /**
     * Returns the same worker for repeated calls with one WebView, or null when the WebView is
     * null or init fails.
     */
    public static OfflineServiceWorker getHandler(WebView webView) {
        OfflineServiceWorker handler = null;
        if (webView != null && init(webView.getContext())) {
            ServiceWorkerManager target = ServiceWorkerManager.getInstance();
            synchronized (target.handlersLock) {
                handler = target.handlers.get(webView);
                if (handler == null) {
                    handler = new OfflineServiceWorker();
                    target.handlers.put(webView, handler);
                }
            }
        } else {
            if (debug) {
                Log.e("knb_sw", "state error", new Exception());
            }
        }
        return handler;
    }

    /**
     * Double-checked creation on the volatile instance; a null context before the first success
     * leaves it uncreated and returns false.
     */
    static boolean init(Context context) {
        if (instance == null) {
            synchronized (ServiceWorkerManager.class) {
                if (instance == null && context != null) {
                    instance = new ServiceWorkerManager(context);
                    instance.loadConfigs();
                }
            }
        }
        return instance != null;
    }

    /**
     * Flushes the cache store and trims bundles before dropping the worker; does nothing before
     * init.
     */
    public static void release(WebView webView) {
        if (webView != null) {
            ServiceWorkerManager manager = ServiceWorkerManager.getInstance();
            if (manager != null) {
                CacheStore.getInstance().flush();
                BundleManager.trimCache(manager.getContext());
                synchronized (manager.handlersLock) {
                    manager.handlers.remove(webView);
                }
            }
        }
    }

    /**
     * TimeSync is initialised first because cache entries are timestamped with it.
     */
    private void loadConfigs() {
        TimeSync.init(context);
        // 请求全局Configs
        retrofit.create(Api.class).getServiceConfig("https://portal.example/knb/sw/global")
                .enqueue(new Callback<List<ServiceConfig>>() {
                    @Override
                    public void onFailure(Call<List<ServiceConfig>> call, Throwable t) {
                        if (debug) {
                            Log.e("knb_sw", "swm onFailure", t);
                        }
                    }

                    @Override
                    public void onResponse(Call<List<ServiceConfig>> call, Response<List<ServiceConfig>> response) {
                        // The global list is replaced and persisted under configLock so findConfig
                        // never sees it half-filled.
                        synchronized (configLock) {
                            try {
                                globalConfigs.clear();
                                globalConfigs.addAll(response.body());
                                String configs = GsonHolder.get().toJson(globalConfigs);
                                preferences.edit().putString("GlobalConfig", configs).apply();
                            } catch (Exception e) {
                                if (debug) {
                                    Log.e("knb_sw", "swm global onResponse", e);
                                }
                            }
                        }
                    }
                });
        // Every preference key other than "GlobalConfig" is read back as a scope holding its
        // config list.
        for (String scope : preferences.getAll().keySet()) {
            if ("GlobalConfig".equals(scope)) {
                continue;
            }
            try {
                if (configType == null) {
                    configType = new TypeToken<List<ServiceConfig>>() {
                    }.getType();
                }
                List<ServiceConfig> configs = GsonHolder.get().fromJson(preferences.getString(scope, ""), configType);
                scopeConfigs.put(scope, configs);
            } catch (Exception e) {
                if (debug) {
                    Log.e("knb_sw", null, e);
                }
            }
        }
        BundleManager.trimCache(context);
    }

    Pair<String, ServiceConfig> findConfig(String url, String scope) {
        boolean empty = TextUtils.isEmpty(scope);
        synchronized (configLock) {
            for (Map.Entry<String, List<ServiceConfig>> entry : scopeConfigs.entrySet()) {
                String key = entry.getKey();
                if (empty || scope.startsWith(key)) {
                    for (ServiceConfig config : entry.getValue()) {
                        if (config.match(url)) {
                            return Pair.create(key, config);
                        }
                    }
                }
            }
            for (ServiceConfig config : globalConfigs) {
                if (config.match(url)) {
                    return Pair.create("GlobalConfig", config);
                }
            }
            return null;
        }
    }

    /**
     * Loads the config list synchronously on the executor; 4 means the response had no body, 0
     * means it was stored with saveScope, and -1 carries an exception message.
     */
    void fetchConfig(final String scope, final String url, final OfflineServiceWorker.RegisterCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<ServiceConfig> configs = retrofit.create(Api.class).getServiceConfig(url)
                            .execute()
                            .body();
                    if (configs == null) {
                        if (callback != null) {
                            callback.onResult(scope, 4, "no config found");
                        }
                    } else {
                        saveScope(scope, configs);
                        if (callback != null) {
                            callback.onResult(scope, 0, "succeed");
                        }
                    }
                } catch (Exception e) {
                    if (debug) {
                        Log.e("knb_sw", "register.run, ", e);
                    }
                    if (callback != null) {
                        callback.onResult(scope, -1, e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Deletes the cached bundle even when no configs were stored, and returns true for any
     * non-empty scope unless an error is thrown.
     */
    public boolean removeScope(String scope) {
        boolean result = false;
        try {
            if (!TextUtils.isEmpty(scope)) {
                synchronized (configLock) {
                    if (scopeConfigs.containsKey(scope)) {
                        scopeConfigs.remove(scope);
                        preferences.edit().remove(scope).apply();
                    }
                }
                BundleManager.deleteBundle(scope);
                result = true;
            }
        } catch (Throwable ignored) {
        }
        return result;
    }


    /**
     * Returns false when the offline switch is off or the scope is empty; an empty or null list
     * clears the scope from memory and preferences instead of storing it.
     */
    public boolean saveScope(String scope, List<ServiceConfig> configs) {
        boolean result = false;
        try {
            if (!KnbInitializer.getSwitch("switch_using_offline", false)) {
                return result;
            }
            if (!TextUtils.isEmpty(scope)) {
                synchronized (configLock) {
                    if (configs != null && !configs.isEmpty()) {
                        scopeConfigs.put(scope, configs);
                        String value = GsonHolder.get().toJson(configs);
                        preferences.edit().putString(scope, value).apply();
                    } else {
                        scopeConfigs.remove(scope);
                        preferences.edit().remove(scope).apply();
                    }
                    result = true;
                }
            }
        } catch (Throwable throwable) {
            // In test mode errors are rethrown; otherwise they are swallowed and false is
            // returned.
            if (KnbSdk.isTestMode()) {
                throw throwable;
            }
        }
        return result;
    }

    Retrofit getRetrofit() {
        return retrofit;
    }

    Context getContext() {
        return context;
    }

    ExecutorService getExecutor() {
        return executor;
    }
}
