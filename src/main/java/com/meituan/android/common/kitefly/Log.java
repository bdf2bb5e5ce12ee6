/*
 * One log record built through Log.Builder; only the message is required, and every other field
 * defaults to null or zero. The fields are package-private and are read directly by LogConfig and
 * LogFormatter.
 */
package com.meituan.android.common.kitefly;

import java.util.HashMap;
import java.util.Map;

/**
 * One log record handed to KiteFly (through {@link DebugSwitch} or Babel). tag is the log's type,
 * the key the Babel sampler and the throttler look at; optional holds the record's tags.
 */
public class Log {
    String tag;
    String log;
    /**
     * Kept in milliseconds; LogFormatter sends whole seconds, e.g. 1500 becomes "1".
     */
    long ts;
    /**
     * The builder never sets status, so it stays 0 for built logs.
     */
    int status;
    int priority;
    String reportChannel;
    String token;
    /**
     * A Long so that an unset value stays null; LogFormatter's JSONObject.put with null then
     * leaves the value key out.
     */
    Long value;
    String pageType;
    Map<String, Object> optional;

    /**
     * The optional map is the builder's own map, not a copy, so optional calls on the same builder
     * after build also change this log's tags.
     */
    private Log(Builder builder) {
        tag = builder.tag;
        log = builder.log;
        ts = builder.ts;
        priority = builder.priority;
        reportChannel = builder.reportChannel;
        token = builder.token;
        value = builder.value;
        pageType = builder.pageType;
        optional = builder.optional;
    }

    public String getTag() {
        return tag;
    }

    public static class Builder {
        private final String log;
        private String tag;
        private long ts;
        private int priority;
        private String reportChannel;
        private String token;
        private Long value;
        private String pageType;
        /**
         * Created once per builder, so build always passes a non-null map, even when optional was
         * never called.
         */
        private final Map<String, Object> optional = new HashMap<>();

        public Builder(String log) {
            this.log = log;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder timestamp(long ts) {
            this.ts = ts;
            return this;
        }

        public Builder priority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder reportChannel(String reportChannel) {
            this.reportChannel = reportChannel;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder value(Long value) {
            this.value = value;
            return this;
        }

        public Builder pageType(String pageType) {
            this.pageType = pageType;
            return this;
        }

        /**
         * Adds the entries to the record's tags; a second call adds to the first.
         */
        public Builder optional(Map<String, Object> optional) {
            // A null map is ignored, and existing keys are overwritten by later entries.
            if (optional != null) {
                this.optional.putAll(optional);
            }
            return this;
        }

        public Log build() {
            return new Log(this);
        }
    }
}
