/*
 * Callback told whenever an enabled state changes.
 */
package com.meituan.passport.toggle;

public interface EnableListener {
    void onEnabledChanged(boolean enabled);
}
