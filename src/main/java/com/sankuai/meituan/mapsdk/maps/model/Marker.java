/*
 * Holds one IMarker and forwards each call to it unchanged, so the wrapper keeps no state besides
 * that reference.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;

/**
 * 地图上的点标记；数据对象存在厂商marker的tag上，重新包装同一个marker时仍能取回
 */
public class Marker {
    private IMarker delegate;

    /**
     * The delegate is not checked, so a null one fails on the first forwarded call.
     */
    public Marker(IMarker delegate) {
        this.delegate = delegate;
    }

    /**
     * Replaces whatever tag the IMarker held before.
     */
    public void setObject(Object object) {
        delegate.setTag(object);
    }

    public Object getObject() {
        return delegate.getTag();
    }

    public void setIcon(BitmapDescriptor icon) {
        delegate.setIcon(icon);
    }

    public void setVisible(boolean visible) {
        delegate.setVisible(visible);
    }

    public boolean isVisible() {
        return delegate.isVisible();
    }

    public void setClickable(boolean clickable) {
        delegate.setClickable(clickable);
    }

    public void setDraggable(boolean draggable) {
        delegate.setDraggable(draggable);
    }

    public void showInfoWindow() {
        delegate.showInfoWindow();
    }

    public void remove() {
        delegate.remove();
    }
}
