/*
 * Turns integer switches into the booleans that MasterLocator takes.
 */
package com.meituan.android.common.locate;

import android.content.Context;
import android.os.Looper;

import org.apache.http.client.HttpClient;

/**
 * Builds the app's MasterLocator.
 */
public class LocatorBuilder {

    /**
     * @param looper      looper the fixes are delivered on; null for the main looper
     * @param authKey     key the locator sends with its own requests
     * @param useGps      1 to take fixes from the GPS provider
     * @param useNetwork  1 to take fixes from the network provider
     */
    public MasterLocator build(Context context, HttpClient httpClient, Looper looper, String authKey, int useGps, int useNetwork) {
        // Only exactly 1 turns a provider on; 0, 2 or -1 all turn it off. With both off, no
        // provider fixes come at all, and the only fixes are gears fixes, which need an
        // HttpClient.
        return new MasterLocator(context, httpClient, looper, authKey, useGps == 1, useNetwork == 1);
    }
}
