/*
 * Holds process-wide static state for the JS bridge: the call and converter factories used to
 * build Retrofit instances, a command-to-bridge handler map, a session-keyed data map, and the
 * class used to create executors. The static factories are filled only when
 * BridgeManagerBuilder.build constructs an instance, so build must run before createRetrofit,
 * getCallFactory or getConverterFactory, which throw NullPointerException otherwise. Each later
 * build overwrites all three statics with that builder's values. putData and removeData hand
 * session objects between callers under the class lock. TaskExecutor runs background work on one
 * lazily created cached thread pool.
 */
package com.meituan.android.mtnb;

import android.text.TextUtils;

import com.meituan.android.interfaces.ExecutorFactory;
import com.meituan.android.mtnb.d.Listener;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BridgeManager {

    private static RawCall.Factory callFactory;
    private static Converter.Factory converterFactory;
    private static Map<String, JsBridge> handlerCache;
    /**
     * Defaults to BridgeExecutorFactory; once instantiating it fails, this is set to null and
     * stays null.
     */
    private static Class<? extends ExecutorFactory> executorFactory = BridgeExecutorFactory.class;
    private static Map<String, Object> dataCache;
    private static WeakReference<Listener> webViewRef;

    /**
     * Copies the builder's values into the static fields, so the newest instance decides what
     * every static getter returns, including a null converter factory or a null web view
     * reference.
     */
    private BridgeManager(BridgeManagerBuilder builder) {
        callFactory = builder.callFactory;
        converterFactory = builder.converterFactory;
        webViewRef = builder.webViewRef;
    }

    /**
     * Builds a new Retrofit on each call from the static factories; either getter throws if build
     * has not supplied its factory.
     */
    public static Retrofit createRetrofit(String baseUrl) {
        return new Retrofit.Builder().baseUrl(baseUrl).callFactory(getCallFactory())
                .addConverterFactory(getConverterFactory()).build();
    }

    public static RawCall.Factory getCallFactory() {
        if (callFactory == null) {
            throw new NullPointerException("get factory method : factory cannot be null \n, you should call the Builder.rawCallFactory(factory) first.");
        }
        return callFactory;
    }

    /**
     * A null bridge or empty command is ignored. The map is created on first use, and registering
     * the same command again replaces the earlier bridge.
     */
    public static void registerHandler(String command, JsBridge bridge) {
        if (bridge == null || TextUtils.isEmpty(command)) {
            return;
        }
        if (handlerCache == null) {
            handlerCache = new HashMap<>();
        }
        handlerCache.put(command, bridge);
    }

    /**
     * An empty session or null data is ignored; putting the same session twice keeps only the
     * later object.
     */
    public static synchronized void putData(String session, Object data) {
        if (TextUtils.isEmpty(session) || data == null) {
            return;
        }

        if (dataCache == null) {
            dataCache = new HashMap<>();
        }
        dataCache.put(session, data);
    }

    public static Converter.Factory getConverterFactory() {
        if (converterFactory == null) {
            throw new NullPointerException("getConvertFactory method : converterFactory cannot be null\n,you should call the Builder.convertFactory(factory) first.");
        }

        return converterFactory;
    }

    /**
     * Removal hands each stored object out once. It returns null for an empty session, before any
     * putData, or when nothing is stored under the key.
     */
    public static synchronized Object removeData(String session) {
        if (TextUtils.isEmpty(session) || dataCache == null) {
            return null;
        }

        return dataCache.remove(session);
    }

    /**
     * Instantiates through the public no-argument constructor. Any reflective failure clears
     * executorFactory, so every later call returns null at once without trying again.
     */
    synchronized static ExecutorFactory createHandler() {
        if (executorFactory == null) {
            return null;
        } else {
            try {
                return executorFactory.getConstructor().newInstance();
            } catch (Exception e) {
                executorFactory = null;
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Returns null when nothing was ever registered, as well as when the command has no handler.
     */
    public static JsBridge removeHandler(String command) {
        return handlerCache == null ? null : handlerCache.remove(command);
    }

    public static class BridgeManagerBuilder {
        RawCall.Factory callFactory;
        Converter.Factory converterFactory;
        WeakReference<Listener> webViewRef;

        public BridgeManagerBuilder setConverterFactory(Converter.Factory converterFactory) {
            this.converterFactory = converterFactory;
            return this;
        }

        public BridgeManagerBuilder setCallFactory(RawCall.Factory callFactory) {
            this.callFactory = callFactory;
            return this;
        }

        /**
         * Only the call factory is required; a converter factory left unset passes here, and
         * getConverterFactory then throws on first use.
         */
        public BridgeManager build() {
            if (callFactory == null) {
                throw new NullPointerException("the factory cannot be null");
            }
            return new BridgeManager(this);
        }
    }

    /**
     * The bridge's background tasks; getInstance creates the one instance and its thread pool on first use.
     */
    public static class TaskExecutor {
        private static TaskExecutor instance = null;

        private ExecutorService executor = Executors.newCachedThreadPool();

        public static synchronized TaskExecutor getInstance() {
            if (instance == null) {
                instance = new TaskExecutor();
            }
            return instance;
        }

        /**
         * Returns null when the task is null or the pool rejects it. Because the wrapper catches
         * everything, get() on the returned Future never reports the task's own exception.
         */
        public synchronized Future<?> submit(final Runnable task) {
            String message = "current is " + executor;

            Future<?> result = null;

            if (task != null && executor != null) {
                try {
                    // errors thrown by the task are swallowed
                    result = executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                task.run();
                            } catch (Throwable th) {
                            }
                        }
                    });
                } catch (Throwable th) {
                }
            }

            return result;
        }
    }
}
