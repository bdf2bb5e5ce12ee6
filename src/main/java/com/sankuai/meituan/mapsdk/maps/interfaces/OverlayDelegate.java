/*
 * Shared contract for positioned overlays, which TextDelegate extends: position, z-index,
 * rotation, visibility, an id, an arbitrary tag, hiding and removal. Only some methods declare
 * RemoteException; getZIndex, the rotation and tag pairs and hide do not.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import android.os.RemoteException;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public interface OverlayDelegate {
    /**
     * 移除弹窗
     */
    void remove() throws RemoteException;

    void setZIndex(float zIndex) throws RemoteException;

    /**
     * 设置弹窗覆盖物坐标点
     */
    void setPosition(LatLng latLng) throws RemoteException;

    /**
     * 获取弹窗覆盖物坐标点
     */
    LatLng getPosition() throws RemoteException;

    float getZIndex();

    void setVisible(final boolean visibility) throws RemoteException;

    boolean isVisible() throws RemoteException;

    String getId() throws RemoteException;

    void setRotation(final float rotation);

    float getRotation();

    void setTag(Object tag);

    Object getTag();

    void hide();
}
