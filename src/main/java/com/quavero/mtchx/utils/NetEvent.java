/*
 * Callback interface the connectivity receiver uses to report network type.
 */
package com.quavero.mtchx.utils;

/**
 * Told of connectivity changes: -1 no network, 0 mobile data, 1 Wi-Fi.
 */
public interface NetEvent {
    void onNetChange(int netType);
}
