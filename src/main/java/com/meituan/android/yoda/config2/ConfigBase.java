/*
 * Abstract base whose subclasses supply the base address that built request URLs start with.
 */
package com.meituan.android.yoda.config2;

public abstract class ConfigBase {

    public abstract String getBaseUrl();
}
