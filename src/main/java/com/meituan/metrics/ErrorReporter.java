/*
 * Singleton that ties crash capture to upload. init registers a Snare callback that passes each
 * crash report to CrashLogger, which stores it through CrashQueue. init then schedules
 * reportCrashes in the background to send all stored rows in one gzipped JSON request and delete
 * them on success. Metric events take a separate path through eventListener and are uploaded one
 * at a time off the calling thread. The config set by init is shared by getEnvInfo, CrashLogger
 * and the uploads, which all see null before init runs.
 */
package com.meituan.metrics;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.meituan.metrics.activity.ActivityLifecycleMonitor;
import com.meituan.metrics.config.MetricsConfig;
import com.meituan.metrics.crash.CrashInfo;
import com.meituan.metrics.crash.CrashLogger;
import com.meituan.metrics.crash.CrashReporter;
import com.meituan.metrics.event.Event;
import com.meituan.metrics.net.model.StatusResponse;
import com.meituan.metrics.net.retrofit.MetricsRetrofit;
import com.meituan.metrics.store.CrashQueue;
import com.meituan.metrics.util.Logger;
import com.meituan.metrics.util.thread.BackgroundExecutor;
import com.meituan.snare.CrashReport;
import com.meituan.snare.Snare;
import com.meituan.snare.SnareConfig;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/**
 * Entry point of the metrics library: catches crashes (through Snare), stores them in the crash
 * database and reports the stored ones to the crash endpoint; metric events go to the metrics
 * endpoint.
 */
public class ErrorReporter {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed object.
     */
    private static volatile ErrorReporter instance;
    private Context context;
    private MetricsConfig config;
    private CrashLogger crashLogger;
    /**
     * Set on the first init so a repeated init never registers a second Snare callback; Snare
     * keeps the strategy and name from that first config.
     */
    private boolean crashCatcherRegistered;
    /**
     * Each event is sent alone as a one-element array and onEvent returns at once; a failed upload
     * is only logged, so that event is lost rather than stored.
     */
    private final EventListener eventListener = new EventListener() {
        @Override
        public void onEvent(final Event event) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONArray events = new JSONArray();
                        events.put(event.toJson());
                        MetricsRetrofit.getInstance().postMetricsData(gzipBody(events)).execute();
                    } catch (Exception e) {
                        Logger.debug("ErrorReporter", "metrics upload failed: " + e);
                    }
                }
            });
        }
    };

    public interface EventListener {
        void onEvent(Event event);
    }

    public static ErrorReporter getInstance() {
        if (instance == null) {
            synchronized (ErrorReporter.class) {
                if (instance == null) {
                    instance = new ErrorReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Order matters here. CrashQueue is initialized before anything can save a crash, and
     * crashLogger is assigned before the Snare callback can use it. The callback reads the field
     * at report time, so after a later init it writes through the newest logger.
     */
    public void init(Application application, MetricsConfig config) {
        this.context = application;
        this.config = config;
        CrashQueue.getInstance().init(application);
        CrashReporter.getInstance().start(application);
        crashLogger = new CrashLogger(application);
        crashLogger.init();
        ActivityLifecycleMonitor.getInstance();
        if (!crashCatcherRegistered) {
            crashCatcherRegistered = true;
            Snare.register(new SnareConfig.Builder(application, new com.meituan.snare.CrashReporter() {
                @Override
                public void onReport(CrashReport crashReport) {
                    // Env info is built when the crash is reported, so user, city and recent
                    // events reflect that moment; safeMode false and sync true are passed on to
                    // saveCrash.
                    crashLogger.writeCrash(crashReport.getMessage(), getEnvInfo(), Thread.currentThread().getName(), false, true);
                }
            }).setStrategy(config.getReportStrategy()).setName(config.getAppName()).build());
        }
        // Rows stored by earlier runs are sent off the calling thread, so init does not wait on
        // the network.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                reportCrashes();
            }
        });
    }

    /**
     * Sends the stored crashes to the crash endpoint; the rows are deleted once it accepts them.
     */
    public void reportCrashes() {
        // Example: three stored rows give a three-object array and three guids; on a successful
        // response those three are deleted, otherwise all three stay for the next call.
        List<CrashInfo> crashes = CrashQueue.getInstance().loadCrashes();
        if (crashes.isEmpty()) {
            return;
        }
        try {
            JSONArray array = new JSONArray();
            String[] guids = new String[crashes.size()];
            for (int i = 0; i < crashes.size(); i++) {
                CrashInfo crash = crashes.get(i);
                guids[i] = crash.getGuid();
                JSONObject json = new JSONObject();
                // org.json drops a key whose value is null, so a crash with no activity or uuid is
                // sent without those keys.
                json.put("log", crash.getLog());
                json.put("guid", crash.getGuid());
                json.put("activity", crash.getActivity());
                json.put("version", crash.getVersion());
                json.put("option", crash.getOption());
                json.put("ts", crash.getTs());
                json.put("ch", crash.getCh());
                json.put("city", crash.getCity());
                json.put("os", crash.getOs());
                json.put("net", crash.getNet());
                json.put("uuid", crash.getUuid());
                // These come from the current config, not from when the crash was stored, so an
                // older crash is sent with the current userId and token.
                json.put("appName", config.getAppName());
                json.put("token", config.getToken());
                json.put("apkHash", config.getApkHash());
                json.put("userId", config.getUserId());
                array.put(json);
            }
            Response<StatusResponse> response = MetricsRetrofit.getInstance().postCrashData(gzipBody(array)).execute();
            if (response.isSuccessful()) {
                CrashQueue.getInstance().deleteByGuids(guids);
            }
        } catch (Exception e) {
            Logger.debug("ErrorReporter", "crash upload failed: " + e);
        }
    }

    /**
     * The whole JSON text is UTF-8 encoded and gzipped in memory; close() must come before
     * toByteArray() because it writes the gzip trailer.
     */
    private static RequestBody gzipBody(JSONArray array) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bytes);
        gzip.write(array.toString().getBytes("UTF-8"));
        gzip.close();
        return RequestBodyBuilder.build(bytes.toByteArray(), "application/json");
    }

    public MetricsConfig getConfig() {
        return config;
    }

    public Context getContext() {
        return context;
    }

    public EventListener getEventListener() {
        return eventListener;
    }

    /**
     * Device and user context stored with each crash.
     */
    public static String getEnvInfo() {
        JSONObject env = new JSONObject();
        try {
            MetricsConfig config = getInstance().getConfig();
            if (config != null) {
                env.put("userId", config.getUserId());
                env.put("city", config.getCityId());
            }
            env.put("brand", Build.BRAND);
            env.put("model", Build.MODEL);
            env.put("sdk", Build.VERSION.SDK_INT);
            env.put("events", ActivityLifecycleMonitor.getRecentEvents());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return env.toString();
    }

    /**
     * Stores a caught exception as a crash; the tag names where it was caught.
     */
    public static void report(Throwable throwable, int type, String tag, boolean safeMode) {
        CrashReporter.getInstance().report(throwable, type, tag, safeMode);
    }
}
