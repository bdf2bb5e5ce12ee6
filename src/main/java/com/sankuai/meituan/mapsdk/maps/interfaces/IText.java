/*
 * Declares a provider's text overlay: its string, position, font size, colour and typeface,
 * background colour, rotation, alignment pair, z-index, visibility and one attached object. Most
 * methods declare RemoteException, so callers must catch it. The exceptions are setObject,
 * getObject, destroy, setZIndex, getZIndex and getRotate, which do not declare it.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import android.graphics.Typeface;
import android.os.RemoteException;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

/**
 * 一个地图厂商的文字覆盖物实现
 */
public interface IText {
    void remove() throws RemoteException;
    void setRotate(float n) throws RemoteException;
    void setBackgroundColor(int n) throws RemoteException;
    void setAlign(int n, int n2) throws RemoteException;
    void setTypeface(Typeface typeface) throws RemoteException;
    void setPosition(LatLng position) throws RemoteException;
    void setObject(Object o);
    void setText(String s) throws RemoteException;
    void setVisible(boolean visible) throws RemoteException;
    void destroy();
    void setZIndex(float n);
    void setFontColor(int n) throws RemoteException;
    float getRotate();
    void setFontSize(int n) throws RemoteException;
    float getZIndex();
    String getId() throws RemoteException;
    LatLng getPosition() throws RemoteException;
    boolean isVisible() throws RemoteException;
    Object getObject();
    String getText() throws RemoteException;
    int getBackgroundColor() throws RemoteException;
    int getFontColor() throws RemoteException;
    int getFontSize() throws RemoteException;
    Typeface getTypeface() throws RemoteException;
    int getAlignX() throws RemoteException;
    int getAlignY() throws RemoteException;
}
