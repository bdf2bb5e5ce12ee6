/*
 * Render callback that, when run on the GL thread, forwards the frame to the owning renderer's GL
 * queue, but only while that renderer's native engine exists.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import javax.microedition.khronos.opengles.GL10;

class MapRenderer2$1
  implements MapRenderer2.RenderCallback
{
  MapRenderer2 renderer;
  
  @Override
  public void onDraw(GL10 gl)
  {
    if (renderer.mapEngine != null) {
      renderer.glRenderer.render(gl);
    }
  }
}
