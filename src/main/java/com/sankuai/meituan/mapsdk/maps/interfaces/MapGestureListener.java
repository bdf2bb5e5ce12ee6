/*
 * Touch callbacks on the map taking screen coordinates or scroll distances; every method returns a
 * boolean except cancel, which takes no arguments.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

public interface MapGestureListener {

    boolean onDown(float x, float y);

    boolean onFling(float x, float y);

    boolean onSingleTap(float x, float y);

    boolean onDoubleTap(float x, float y);

    void cancel();

    boolean onScroll(float distanceX, float distanceY);

    boolean onTwoFingerTap(float x, float y);

    boolean onLongPress(float x, float y);
}
