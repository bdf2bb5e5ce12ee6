/*
 * A text overlay that extends OverlayDelegate, so it also has position, z-index, visibility and
 * removal. It adds setters and getters for content, typeface, font size, font and background
 * colours, and padding. setPadding takes both axes at once, but each axis is read back through its
 * own getter. Every added method declares RemoteException.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import android.graphics.Typeface;
import android.os.RemoteException;

public interface TextDelegate extends OverlayDelegate {
	void setText(String text)  throws RemoteException;

    void setTypeface(Typeface typeface) throws RemoteException;

    void setFontSize(int sizeDp) throws RemoteException;

    void setPadding(int paddingX, int paddingY) throws RemoteException;

    void setFontColor(int color) throws RemoteException;

    void setBackgroundColor(int color) throws RemoteException;

    String getText() throws RemoteException;

    int getFontSize() throws RemoteException;

    int getFontColor() throws RemoteException;

    int getBackgroundColor() throws RemoteException;

    Typeface getTypeface() throws RemoteException;

    int getPaddingX() throws RemoteException;

    int getPaddingY() throws RemoteException;

}
