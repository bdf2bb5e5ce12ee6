/*
 * Base class for time-driven map animations. start records the start time and marks the animation
 * running. Each update call turns elapsed time over duration into a fraction and passes it with
 * the current interpolator to the subclass's applyProgress. When the fraction passes 1, update
 * applies exactly 1, reports onAnimationEnd and marks the animation finished. Set the state
 * listener before start, because start reports onAnimationStart to it.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.os.SystemClock;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.tencent.map.lib.basemap.data.GeoPoint;

public abstract class MapAnimation {
    /**
     * The default length is 1500 ms.
     */
    protected long duration = 1500;
    private boolean running = false;
    protected long startTime = 0;
    private boolean started = false;
    private boolean finished = false;
    private Interpolator interpolator = new LinearInterpolator();
    protected AnimationListener2 stateListener = null;
    protected UpdateListener updateListener = null;

    private long currentTime() {
        return SystemClock.uptimeMillis();
    }

    public static interface AnimationListener2 {
        void onAnimationEnd();

        void onAnimationStart();
    }

    public static interface UpdateListener {
        void onLatLngE6Changed(int i, int i2);

        void onPositionChanged(float f, float f2);

        void onRegionChanged(float f, float f2, float f3, float f4);

        void onRotationChanged(float f);

        void onZoomChanged(float f);
    }

    public Interpolator getInterpolator() {
        return this.interpolator;
    }

    protected abstract void applyProgress(float f, Interpolator interpolator);

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator i) {
        this.interpolator = i;
    }

    public void setStateListener(AnimationListener2 l) {
        this.stateListener = l;
    }

    public void setUpdateListener(UpdateListener l) {
        this.updateListener = l;
    }

    public boolean start(GeoPoint src, GeoPoint dest) {
        // A duration of zero or less is refused, so update never divides by a non-positive
        // duration.
        if (this.duration <= 0) {
            return false;
        }
        this.started = true;
        this.startTime = currentTime();
        this.running = true;
        if (this.stateListener != null) {
            this.stateListener.onAnimationStart();
        }
        return true;
    }

    public void stop() {
        this.running = false;
    }

    public boolean isRunning() {
        return this.running;
    }

    public void update() {
        if (this.running) {
            // For example, 750 ms into a 1500 ms animation gives 0.5.
            float progress = ((float) (currentTime() - this.startTime)) / ((float) this.duration);
            if (progress > 1.0f) {
                this.running = false;
                applyProgress(1.0f, this.interpolator);
                if (this.stateListener != null) {
                    this.stateListener.onAnimationEnd();
                }
                this.finished = true;
                return;
            }
            applyProgress(progress, this.interpolator);
        } else if (!this.finished && this.stateListener != null) {
            this.stateListener.onAnimationEnd();
        }
    }

    public boolean isStarted() {
        return this.started;
    }

    public boolean isFinished() {
        return this.finished;
    }
}
