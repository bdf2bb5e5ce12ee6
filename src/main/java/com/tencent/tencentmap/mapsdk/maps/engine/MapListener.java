/*
 * Joins gesture callbacks and map event callbacks into one listener type.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import com.tencent.map.lib.listener.MapGestureListener;

public interface MapListener extends MapGestureListener, MapEventCallback {
}
