/*
 * Holds one process-wide RawCall.Factory that other code stores here and reads back.
 */
package com.meituan.android.common.locate.remote;

import com.sankuai.meituan.retrofit2.raw.RawCall;

public class RawCallFactoryHolder {
    private static RawCall.Factory rawCallFactory;

    public static RawCall.Factory getRawCallFactory() {
        return rawCallFactory;
    }

    public static void setRawCallFactory(RawCall.Factory factory) {
        synchronized (RawCallFactoryHolder.class) {
            // A null argument is ignored, so once set the factory can be replaced but never
            // cleared; reads through the getter are not locked.
            if (factory != null) {
                RawCallFactoryHolder.rawCallFactory = factory;
            }
        }
    }
}
