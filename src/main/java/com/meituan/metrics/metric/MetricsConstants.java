/*
 * Two fixed fallback labels; shared constants with no behavior.
 */
package com.meituan.metrics.metric;

/**
 * Names used when a sample has no page or activity to name it by.
 */
public final class MetricsConstants {
    public static final String DEFAULT_NAME = "default";
    public static final String DEFAULT_PAGE_NAME = "default_page";
}
