/*
 * Abstract base for overlays that render on the map, giving each instance a distinct string id;
 * subclasses must supply destroy, and defaults are non-interactive.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import com.tencent.tencentmap.mapsdk.maps.internal.MapObject;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseOverlay extends MapObject
  implements MapRenderer
{
  private static AtomicInteger idCounter = new AtomicInteger(1);
  /**
   * The counter starts at 1 and is incremented first, so the first instance gets "2".
   */
  private final String instanceId = String.valueOf(BaseOverlay.idCounter.incrementAndGet());

  public abstract void destroy();

  public final String getInstanceId()
  {
    return this.instanceId;
  }

  public boolean isInteractive()
  {
    return false;
  }

  public void onAttached()
  {
  }
}
