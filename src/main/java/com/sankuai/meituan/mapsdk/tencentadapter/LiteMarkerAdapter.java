/*
 * Wraps a Tencent Marker behind the IText interface, forwarding removal, visibility, id and
 * position to the marker. Position goes through MapObjectConverter in both directions and is kept
 * in a local field, so setPosition and getPosition share that cached value. The text styling
 * setters do nothing, and their getters return fixed values (-1, 0 or null) whatever was set
 * before.
 */
package com.sankuai.meituan.mapsdk.tencentadapter;

import android.graphics.Typeface;
import android.os.RemoteException;

import com.sankuai.meituan.mapsdk.maps.interfaces.IText;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

class LiteMarkerAdapter implements IText {
    private Marker marker;
    /**
     * Holds the last position set successfully or the first position read; null until one of those
     * happens.
     */
    private LatLng position;

    LiteMarkerAdapter(Marker marker) {
        this.marker = marker;
    }

    @Override
    public void remove() throws RemoteException {
        marker.remove();
    }

    @Override
    public void setRotate(float n) throws RemoteException {

    }

    @Override
    public void setBackgroundColor(int n) throws RemoteException {

    }

    @Override
    public void setAlign(int n, int n2) throws RemoteException {

    }

    @Override
    public void setTypeface(Typeface typeface) throws RemoteException {

    }

    @Override
    public void setPosition(LatLng position) throws RemoteException {
        // The cache is written only after the marker accepts the new position. If conversion or
        // the marker throws, the exception is printed and swallowed and the old cached value
        // stays.
        try {
            marker.setPosition(MapObjectConverter.toTencentLatLng(position));
            this.position = position;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setObject(Object o) {

    }

    @Override
    public void setText(String s) throws RemoteException {

    }

    @Override
    public void setVisible(boolean visible) throws RemoteException {
        marker.setVisible(visible);
    }

    @Override
    public void destroy() {
        // Same effect as remove: both only call marker.remove().
        marker.remove();
    }

    @Override
    public void setZIndex(float n) {

    }

    @Override
    public void setFontColor(int n) throws RemoteException {

    }

    @Override
    public float getRotate() {
        return 0;
    }

    @Override
    public void setFontSize(int n) throws RemoteException {

    }

    @Override
    public float getZIndex() {
        return 0;
    }

    @Override
    public String getId() throws RemoteException {
        return marker.getId();
    }

    @Override
    public LatLng getPosition() throws RemoteException {
        // The marker's position is read only while nothing is cached. After the first read or a
        // successful setPosition, later calls return the cached value without asking the marker
        // again, so a move made elsewhere on the marker is not seen here.
        if (position == null) {
            position = MapObjectConverter.toMeituanLatLng(marker.getPosition());
        }
        return position;
    }

    @Override
    public boolean isVisible() throws RemoteException {
        return marker.isVisible();
    }

    @Override
    public Object getObject() {
        return null;
    }

    @Override
    public String getText() throws RemoteException {
        return null;
    }

    @Override
    public int getBackgroundColor() throws RemoteException {
        return -1;
    }

    @Override
    public int getFontColor() throws RemoteException {
        return -1;
    }

    @Override
    public int getFontSize() throws RemoteException {
        return -1;
    }

    @Override
    public Typeface getTypeface() throws RemoteException {
        return null;
    }

    @Override
    public int getAlignX() throws RemoteException {
        return 0;
    }

    @Override
    public int getAlignY() throws RemoteException {
        return 0;
    }
}
