/*
 * Lists what a map GL renderer must handle: a readiness check, per-frame drawing, pause and
 * resume, and scroll distances.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import javax.microedition.khronos.opengles.GL10;

public interface MapRenderer {
    boolean isReady();

    void onDrawFrame(GL10 gl10);

    void onPause();

    void onResume();

    boolean onScroll(float distanceX, float distanceY);
}
