/*
 * Adapts UrlConfig's close notification into a call to NetworkManager.reset, which resets the
 * delegate network helper; init registers this once.
 */
package com.meituan.android.yoda.network;

import com.meituan.android.yoda.listener.CloseListener;

final class ResetCallback implements CloseListener {

    private final NetworkManager manager;

    private ResetCallback(NetworkManager manager) {
        this.manager = manager;
    }

    public static CloseListener create(NetworkManager manager) {
        return new ResetCallback(manager);
    }

    @Override
    public void onClose() {
        manager.reset();
    }
}
