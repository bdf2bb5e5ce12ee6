/*
 * Forwards logs to DebugSwitch only after init, and only when the sampler accepts the log's tag.
 * The first init call creates the single instance. It starts HornConfig on the calling thread,
 * then sets up DebugSwitch and a BabelSampler on a background single-thread executor. Until that
 * task has run, sampler is null and every tag passes.
 */
package com.meituan.android.common.babel;

import android.content.Context;

import com.meituan.android.common.horn.HornConfig;
import com.meituan.android.common.kitefly.DebugSwitch;
import com.meituan.android.common.kitefly.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * {@link BabelManager}负责初始化以及控制Babel SDK上报条数
 */
public class BabelManager {

    private final Executor executor = Executors.newSingleThreadExecutor();

    private static volatile BabelManager instance = null;

    private static volatile boolean enabled = false;

    private BabelSampler sampler;

    BabelManager(final Context context) {
        // 初始化horn
        HornConfig.init(context);

        executor.execute(new Runnable() {
            @Override
            public void run() {
                DebugSwitch.init(context);
                sampler = new BabelSampler(context);
            }
        });
    }

    /**
     * 对Babel SDK进行初始化
     */
    public static void init(Context context) {
        // The enabled flag turns later calls into no-ops, so only the first Context is ever used.
        if ( !enabled ){
            instance = new BabelManager(context);
            enabled = true;
        }
    }

    /**
     * 对外的发送日志接口，这个接口会对log进行采样
     *
     */
    public static void sendLog(Log log) {
        if (enabled && instance !=null && instance.isSampled(log.getTag())) {
            DebugSwitch.log(log);
        }
    }

    /**
     * 直接发送日志，这个接口会对log进行采样
     *
     */
    public static void sendLogDirect(Log log) {
        // Uses the same tag check as sendLog; the only difference is which DebugSwitch method
        // receives the log.
        if (enabled && instance !=null && instance.isSampled(log.getTag())) {
            DebugSwitch.logDirect(log);
        }
    }

    boolean isSampled(String tag) {
        return sampler == null || sampler.isSampled(tag);
    }
}
