/*
 * Backing object for HeatOverlay, which rethrows these RemoteExceptions as RuntimeExceptions.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import android.os.RemoteException;

public interface HeatOverlayDelegate {
    void remove() throws RemoteException;
    String getId() throws RemoteException;
}
