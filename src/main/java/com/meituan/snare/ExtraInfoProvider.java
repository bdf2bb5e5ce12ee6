/*
 * Supplies optional ExtraInfo for a config, called once for each dispatched crash.
 */
package com.meituan.snare;

public interface ExtraInfoProvider {
    ExtraInfo provide(SnareConfig snareConfig);
}
