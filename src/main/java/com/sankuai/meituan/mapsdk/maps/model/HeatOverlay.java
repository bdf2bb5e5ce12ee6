/*
 * Handle for a heat overlay that forwards getId and remove to its delegate and rethrows any
 * RemoteException wrapped in a RuntimeException, so callers need no checked-exception handling.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import android.os.RemoteException;

import com.sankuai.meituan.mapsdk.maps.interfaces.HeatOverlayDelegate;

public class HeatOverlay {
    private HeatOverlayDelegate delegate;
    public HeatOverlay(HeatOverlayDelegate delegate){

        this.delegate = delegate;
    }
    public String getId(){
        try {
            return delegate.getId();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    public void remove(){
        try {
            delegate.remove();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }
}
