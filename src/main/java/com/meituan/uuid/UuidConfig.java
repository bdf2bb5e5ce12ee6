package com.meituan.uuid;

/**
 * Options UuidManager is built with; the default manager has none.
 */
public class UuidConfig {
}
