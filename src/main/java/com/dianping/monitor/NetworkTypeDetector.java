/*
 * Exposes the inherited resolveNetworkType result through a public getter; the mapping to codes
 * lives in NetworkTypeHelper.
 */
package com.dianping.monitor;

import android.content.Context;

import com.dianping.base.push.pushservice.log.NetworkTypeHelper;

/**
 * Network type for CAT records: 0 unknown, 1 wifi, 2 2g, 3 3g, 4 4g.
 */
public class NetworkTypeDetector extends NetworkTypeHelper {

    public NetworkTypeDetector(Context context) {
        super(context);
    }

    public int getNetworkType() {
        return resolveNetworkType();
    }
}
