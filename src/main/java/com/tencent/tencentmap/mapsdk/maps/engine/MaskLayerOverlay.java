/*
 * Shows and hides one colored mask layer in the map engine, fading its alpha in or out in timed
 * steps. show splits the packed ARGB option color into channels, builds a FadeAnimator once and
 * fades in to the color's alpha. Each step is a Handler message that calls setLayerColor, which
 * creates the engine layer at zero alpha on first use, then sets its alpha and requests a render.
 * hide with a positive duration fades out and removes the layer at the last step, otherwise it
 * removes it at once; both paths end in release.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.os.Handler;
import android.os.Message;

import com.tencent.tencentmap.mapsdk.maps.model.MaskLayerOptions;

public class MaskLayerOverlay
{
  private FadeAnimator animation;
  private boolean enabled = false;
  /**
   * 0 before any layer exists and -1 after removal; setLayerColor adds a new layer whenever this
   * is 0 or below.
   */
  private int layerId = 0;
  private MapController mapContext;
  private MaskLayerOptions options;

  public MaskLayerOverlay(MapController mapController, MaskLayerOptions maskLayerOptions)
  {
    this.mapContext = mapController;
    this.options = maskLayerOptions;
  }

  /**
   * Colors are packed ARGB: 0x80FF0000 gives alpha 128, red 255, green 0, blue 0.
   */
  private int extractAlpha(int color)
  {
    return 0xFF & color >> 24;
  }

  private int extractBlue(int color)
  {
    return color & 0xFF;
  }

  private int extractGreen(int color)
  {
    return 0xFF & color >> 8;
  }

  public int extractRed(int color)
  {
    return 0xFF & color >> 16;
  }

  /**
   * Dropping these makes later calls no-ops: show returns false and the engine calls are skipped.
   */
  public void release()
  {
    this.animation = null;
    this.mapContext = null;
    this.options = null;
  }

  public void onColorChanged(int color)
  {
  }

  public void hide(long duration)
  {
    // With no animator or a zero duration, the layer is removed at once instead of faded.
    if ((duration > 0L) && (this.animation != null))
    {
      this.animation.fadeOut(duration);
    }
    else
    {
      if (this.animation != null)
        this.animation.cancelFade();
      removeLayer();
      release();
    }
  }

  public boolean isEnabled()
  {
    return this.enabled;
  }

  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
    if (enabled)
    {
      show();
      return;
    }
    // Disabling removes the layer but keeps options, so enabling again can show it.
    if (this.animation != null)
      this.animation.cancelFade();
    removeLayer();
  }

  public boolean show()
  {
    if (this.options == null)
      return false;
    int color = this.options.getColor();
    // The animator is reused, so the color only takes effect when it is first built.
    if (this.animation == null)
      this.animation = new FadeAnimator(extractRed(color), extractGreen(color), extractBlue(color), extractAlpha(color), -1);
    this.animation.fadeIn(this.options.getAnimationDuration());
    return true;
  }

  private void setLayerColor(float red, float green, float blue, float alpha)
  {
    if (this.mapContext != null)
    {
      // The layer starts at alpha 0 and the real alpha is set just after.
      if (this.layerId <= 0)
        addLayer((int)(255.0F * red), (int)(255.0F * green), (int)(255.0F * blue), 0);
      // Fractions are scaled back to 0..255 and truncated: 0.5 becomes 127.
      this.mapContext.getEngine().setMaskLayerAlpha(this.layerId, (int)(255.0F * alpha));
      this.mapContext.getEngine().requestRender();
    }
  }

  private void addLayer(int red, int green, int blue, int alpha)
  {
    if ((this.mapContext != null) && (this.options != null))
    {
      this.layerId = this.mapContext.getEngine().addMaskLayer(red, green, blue, alpha, -1, this.options.getZIndex());
      this.mapContext.updateMap();
    }
  }

  private void removeLayer()
  {
    if (this.mapContext != null)
    {
      this.mapContext.getEngine().removeMaskLayer(this.layerId);
      this.mapContext.getEngine().requestRender();
      // The next setLayerColor will add a fresh layer.
      this.layerId = -1;
    }
  }

  private class FadeAnimator
  {
    private float alpha = 0.0F;
    private float blue = 0.0F;
    private float currentAlpha = 0.0F;
    private boolean fadeOut = false;
    private float green = 0.0F;
    private Handler stepHandler;
    private int stepIndex = 0;
    private int stepDelay = 0;
    private float stepSize = 0.0F;
    private int steps = 1;
    private float red = 0.0F;
    private int targetLayer = -1;

    FadeAnimator(int red, int green, int blue, int alpha, int targetLayer)
    {
      // The no-argument Handler uses the constructing thread's Looper, so steps run there one at a
      // time.
      this.stepHandler = new Handler()
      {
        @Override
        public void handleMessage(Message message)
        {
          FadeAnimator.this.currentAlpha = FadeAnimator.this.currentAlpha + FadeAnimator.this.stepSize;
          MaskLayerOverlay.this.setLayerColor(FadeAnimator.this.red, FadeAnimator.this.green, FadeAnimator.this.blue, FadeAnimator.this.currentAlpha);
          // Post-increment compares the old index, so with steps = 1 the first message is also the
          // last.
          if (FadeAnimator.this.stepIndex++ < FadeAnimator.this.steps - 1)
          {
            FadeAnimator.this.stepHandler.sendEmptyMessageDelayed(0, FadeAnimator.this.stepDelay);
          }
          else if (FadeAnimator.this.fadeOut)
          {
            MaskLayerOverlay.this.removeLayer();
            FadeAnimator.this.onFadeFinished();
          }
          else
          {
            // Ending a fade-in reapplies the exact target alpha, dropping accumulated float
            // rounding.
            MaskLayerOverlay.this.setLayerColor(FadeAnimator.this.red, FadeAnimator.this.green, FadeAnimator.this.blue, FadeAnimator.this.alpha);
          }
        }
      };
      // Each channel is clamped to 0..255, then stored as a fraction of 1.
      if (red < 0)
        red = 0;
      if (red > 255)
        red = 255;
      if (green < 0)
        green = 0;
      if (green > 255)
        green = 255;
      if (blue < 0)
        blue = 0;
      if (blue > 255)
        blue = 255;
      if (alpha < 0)
        alpha = 0;
      if (alpha > 255)
        alpha = 255;
      this.red = (red / 255.0F);
      this.green = (green / 255.0F);
      this.blue = (blue / 255.0F);
      this.alpha = (alpha / 255.0F);
      this.targetLayer = targetLayer;
    }

    private void onFadeFinished()
    {
      // With no handler, later startFade and cancelFade calls do nothing.
      this.stepHandler = null;
      MaskLayerOverlay.this.release();
    }

    private void startFade(float fromAlpha, float toAlpha, long duration)
    {
      if (this.stepHandler != null)
      {
        // Clears pending steps so only one step chain runs.
        cancelFade();
        if (fromAlpha < 0.0F)
          fromAlpha = 0.0F;
        if (fromAlpha > 1.0F)
          fromAlpha = 1.0F;
        if (toAlpha < 0.0F)
          toAlpha = 0.0F;
        if (toAlpha > 1.0F)
          toAlpha = 1.0F;
        if (duration < 0L)
          duration = 0L;
        // 50 steps for each whole second of the duration, at least one
        this.steps = 1;
        if (duration > 0L)
          this.steps = (int)(50L * (duration / 1000L));
        if (this.steps == 0)
          this.steps = 1;
        this.stepDelay = (int)(duration / this.steps);
        // Negative when fading out, so the same handler loop serves both directions.
        this.stepSize = ((toAlpha - fromAlpha) / this.steps);
        this.currentAlpha = fromAlpha;
        this.stepIndex = 0;
        this.stepHandler.sendEmptyMessage(0);
      }
    }

    void cancelFade()
    {
      if (this.stepHandler != null)
        this.stepHandler.removeMessages(0);
    }

    void fadeIn(long duration)
    {
      this.fadeOut = false;
      startFade(0.0F, this.alpha, duration);
    }

    void fadeOut(long duration)
    {
      this.fadeOut = true;
      // Starts from the current alpha, so a fade-out during a fade-in continues from there.
      startFade(this.currentAlpha, 0.0F, duration);
    }
  }
}
