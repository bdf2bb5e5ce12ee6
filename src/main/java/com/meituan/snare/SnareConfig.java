/*
 * Immutable per-reporter settings, created only through Builder. Builder requires a reporter and,
 * with DefaultStrategy, a non-empty name, because that strategy names its preferences file after
 * it.
 */
package com.meituan.snare;

import android.content.Context;
import android.text.TextUtils;

public class SnareConfig {
    private String name;
    private ReportStrategy strategy;
    private ExtraInfoProvider extraProvider;
    private CrashReporter reporter;
    private Context context;

    /**
     * Per-thread scratch text. DefaultStrategy writes it in needReport, Snare.onCrash appends the
     * handler list, and dispatch copies it into the CrashReport. All of this happens on the
     * crashing thread, so crashes on different threads keep separate values.
     */
    ThreadLocal<String> handlerInfo = new ThreadLocal<String>();

    private SnareConfig(Context context, String name, ReportStrategy strategy, ExtraInfoProvider extraProvider, CrashReporter reporter) {
        this.name = name;
        this.strategy = strategy;
        this.extraProvider = extraProvider;
        this.reporter = reporter;
        this.context = context;
    }

    public String getName() {
        return name;
    }

    public Context getContext() {
        return context;
    }

    public ExtraInfoProvider getExtraProvider() {
        return extraProvider;
    }

    public CrashReporter getReporter() {
        return reporter;
    }

    public ReportStrategy getStrategy() {
        return strategy;
    }

    public static class Builder {
        private Context context;
        private ReportStrategy strategy;
        private ExtraInfoProvider extraProvider;
        private CrashReporter reporter;
        private String name;

        public Builder(Context context, CrashReporter reporter) {
            // Stores the application context, so a config held statically by Snare does not keep
            // an Activity alive.
            this.context = context.getApplicationContext();
            this.reporter = reporter;
        }

        public Builder setStrategy(ReportStrategy strategy) {
            this.strategy = strategy;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public SnareConfig build() {
            if (reporter == null) {
                throw new RuntimeException("need set reporter!!!");
            }
            // A null strategy passes this check, and Snare then reports every crash for this
            // config.
            if ((strategy instanceof DefaultStrategy) && TextUtils.isEmpty(name)) {
                throw new RuntimeException("DefaultStrategy need set name!!!");
            }
            return new SnareConfig(context, name, strategy, extraProvider, reporter);
        }
    }



}
