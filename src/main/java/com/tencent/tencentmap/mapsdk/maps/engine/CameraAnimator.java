/*
 * Computes the per-frame camera values for one animated camera move: a pixel scroll, a scale, a
 * rotation angle, a tilt and a target center in E6 coordinates, each switched on by its own
 * setter. The first update call takes a snapshot of the start state from CameraState (zoom, center
 * or anchor, rotation, tilt) and records the start time. Each later call turns elapsed time over
 * duration into an interpolated fraction and recomputes every active value, which the caller reads
 * through the getters. update returns true once the fraction reaches 1 and posts the finish
 * callback through CameraState.postTask, while stop posts the cancel callback. Call every setter
 * before the first update, since the snapshot is taken only once.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.os.SystemClock;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;

public class CameraAnimator extends BaseAnimator {
    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            if (CameraAnimator.this.callback != null) {
                CameraAnimator.this.callback.onFinish();
            }
        }
    };
    private final Runnable cancelTask = new Runnable() {
        @Override
        public void run() {
            if (CameraAnimator.this.callback != null) {
                CameraAnimator.this.callback.onCancel();
            }
        }
    };
    private boolean anchorMode;
    /**
     * The signed shortest turn from startAngle to targetAngle, kept within [-180, 180] when update
     * starts.
     */
    float angleDelta;
    private CameraState mapState;
    /**
     * Scale at the start of the move, 2^-(baseZoom - zoom), blended toward zoomScale by the
     * interpolation.
     */
    private double baseScale;
    protected long duration;
    private double currentScale;
    /**
     * After update this holds the pixel step for this frame only, not the running total.
     */
    private int deltaX;
    int deltaLatE6;
    private int deltaY;
    int deltaLngE6;
    private int offsetX;
    private int offsetY;
    private float rotationDelta;
    protected long startTime;
    private double zoomScale;
    float targetAngle;
    int targetLatE6;
    private int targetX;
    int targetLngE6;
    private int targetY;
    private double scaleFactor;
    private float targetZoom;
    private Interpolator interpolator;
    float startAngle;
    float targetTilt;
    int resultLatE6;
    /**
     * Set when the zoom or relative step is already within 0.001 of the current state, so the
     * scale part no longer keeps done false.
     */
    private boolean reachedTarget;
    int centerLngE6;
    int resultLngE6;
    private boolean rotationActive;
    float currentAngle;
    private boolean zoomActive;
    private double scaleOffset;
    /**
     * Running pixel totals already reported, so each frame returns only the difference and
     * truncation errors do not build up.
     */
    private int lastX;
    private int lastY;
    float startTilt;
    private boolean scrolling;
    private boolean started;
    private boolean offsetSet;
    float tiltDelta;
    private TencentMap.CancelableCallback callback;
    /**
     * Set when no active part had distance left on the last frame, or by stop; the next update
     * then jumps straight to fraction 1.
     */
    private boolean done;
    private boolean hasTilt;
    float currentTilt;
    private boolean hasRotation;
    int centerLatE6;
    private boolean hasTarget;
    private boolean tiltActive;

    public interface CameraState {
        float getRotation();

        float getTilt();

        float getZoom();

        int getMaxZoom();

        GeoPoint getCenter();

        GeoPoint getAnchorPoint();

        void postTask(Runnable runnable);
    }

    /**
     * Maps any angle into [0, 360); for example -90 becomes ((-90 % 360) + 360) % 360 = 270, and
     * 450 becomes 90.
     */
    private float normalizeAngle(float angle) {
        return ((angle % 360.0f) + 360.0f) % 360.0f;
    }

    /**
     * Normalizes into [0, 360) and then caps at 45. For example 30 stays 30, while -10 becomes 350
     * and is then capped to 45.
     */
    private float clampTilt(float tilt) {
        float angle = ((tilt % 360.0f) + 360.0f) % 360.0f;
        if (angle > 45.0f) {
            return 45.0f;
        }
        return angle;
    }

    /**
     * A zoom of zero or less is ignored and leaves the zoom part off.
     */
    public void setZoomTarget(float zoom) {
        if (!(zoom <= 0.0f)) {
            this.targetZoom = zoom;
            this.zoomActive = true;
        }
    }

    public void setScrollTarget(int dx, int dy) {
        if (dx == 0 && dy == 0) {
            this.scrolling = false;
        }
        this.targetX = dx;
        this.targetY = dy;
        this.scrolling = true;
    }

    /**
     * Defaults to a 500 ms linear move with every part off until its setter is called.
     */
    public CameraAnimator(int id) {
        super(id, null);
        this.duration = 500;
        this.mapState = null;
        this.started = false;
        this.startTime = 0;
        this.interpolator = new LinearInterpolator();
        this.callback = null;
        this.anchorMode = false;
        this.done = false;
        this.scrolling = false;
        this.targetX = 0;
        this.targetY = 0;
        this.deltaX = 0;
        this.lastX = 0;
        this.deltaY = 0;
        this.lastY = 0;
        this.zoomActive = false;
        this.rotationActive = false;
        this.tiltActive = false;
        this.reachedTarget = false;
        this.targetZoom = 0.0f;
        this.rotationDelta = 0.0f;
        this.zoomScale = 0.0d;
        this.baseScale = 0.0d;
        this.currentScale = 0.0d;
        this.scaleOffset = 0.0d;
        this.scaleFactor = 1.0d;
        this.offsetSet = false;
        this.offsetX = 0;
        this.offsetY = 0;
        this.hasTarget = false;
        this.targetLatE6 = 0;
        this.targetLngE6 = 0;
        this.centerLatE6 = 0;
        this.centerLngE6 = 0;
        this.deltaLatE6 = 0;
        this.deltaLngE6 = 0;
        this.resultLatE6 = 0;
        this.resultLngE6 = 0;
        this.hasRotation = false;
        this.targetAngle = 0.0f;
        this.startAngle = 0.0f;
        this.angleDelta = 0.0f;
        this.currentAngle = 0.0f;
        this.hasTilt = false;
        this.targetTilt = 0.0f;
        this.startTilt = 0.0f;
        this.tiltDelta = 0.0f;
        this.currentTilt = 0.0f;
    }

    public void setDuration(long d) {
        this.duration = d;
    }

    public void setCallback(TencentMap.CancelableCallback callback) {
        this.callback = callback;
    }

    public void setMapState(CameraState mapState) {
        this.mapState = mapState;
    }

    public void setAnchorMode(boolean anchorMode) {
        this.anchorMode = anchorMode;
    }

    @Override
    protected boolean update() {
        float f = 1.0f;
        if (!this.started) {
            this.started = true;
            if (this.scrolling) {
                this.lastX = 0;
                this.lastY = 0;
            }
            if (this.zoomActive || this.rotationActive || this.tiltActive) {
                // This reads mapState directly, so setMapState must come before the first update
                // when zoom, rotation or tilt is active. For example, a zoom 2 below baseZoom
                // gives 1/4.
                this.baseScale = 1.0d / Math.pow(2.0d, (double) (((float) CameraStatus.limits.baseZoom) - this.mapState.getZoom()));
            }
            int maxZoom;
            float currentZoom;
            if (this.zoomActive) {
                maxZoom = CameraStatus.limits.maxZoom;
                if (this.mapState != null) {
                    maxZoom = this.mapState.getMaxZoom();
                }
                // The target zoom is capped at the map's maximum, or at the limits value when
                // there is no map state.
                if (this.targetZoom >= ((float) maxZoom)) {
                    this.targetZoom = (float) maxZoom;
                }
                if (this.mapState != null) {
                    currentZoom = this.mapState.getZoom();
                    if (((double) Math.abs(this.targetZoom - currentZoom)) < 0.001d) {
                        this.reachedTarget = true;
                    }
                }
                // For example, maxZoom 20 and target 18 give 1/2^2 = 0.25.
                this.zoomScale = 1.0d / Math.pow(2.0d, (double) (((float) maxZoom) - this.targetZoom));
            } else if (this.rotationActive) {
                if (((double) Math.abs(this.rotationDelta)) < 0.001d) {
                    this.reachedTarget = true;
                }
                currentZoom = this.mapState.getZoom();
                // The rotationDelta is added to the current zoom here, so in this branch it acts
                // as a relative zoom step.
                this.zoomScale = 1.0d / Math.pow(2.0d, (double) (((float) CameraStatus.limits.maxZoom) - (this.rotationDelta + currentZoom)));
            }
            if (this.hasTarget && this.mapState != null) {
                GeoPoint center;
                // In anchor mode the move starts from the anchor point instead of the map center.
                if (this.anchorMode) {
                    center = this.mapState.getAnchorPoint();
                } else {
                    center = this.mapState.getCenter();
                }
                if (center != null) {
                    this.centerLatE6 = center.getLatitudeE6();
                    this.centerLngE6 = center.getLongitudeE6();
                    this.deltaLatE6 = this.targetLatE6 - this.centerLatE6;
                    this.deltaLngE6 = this.targetLngE6 - this.centerLngE6;
                }
            }
            if (this.hasRotation) {
                if (this.mapState != null) {
                    this.startAngle = this.mapState.getRotation();
                }
                // Wraps the angle difference so the camera turns the short way. Start 350 and
                // target 10 give -340, which wraps to +20; start 10 and target 350 give 340, which
                // wraps to -20.
                this.angleDelta = this.targetAngle - this.startAngle;
                if (this.angleDelta > 180.0f) {
                    this.angleDelta -= 360.0f;
                } else if (this.angleDelta < -180.0f) {
                    this.angleDelta = 360.0f + this.angleDelta;
                }
            }
            if (this.hasTilt && this.mapState != null) {
                this.startTilt = this.mapState.getTilt();
                this.tiltDelta = this.targetTilt - this.startTilt;
            }
            // The start time is recorded after the snapshot, so the first frame's fraction is near
            // 0.
            this.startTime = currentTime();
        }
        if (this.done) {
            f = 1.0f;
        } else {
            // Elapsed time over duration, clamped at 1; for example, 250 ms into a 500 ms move
            // gives 0.5.
            f = ((float) (currentTime() - this.startTime)) / ((float) this.duration);
            if (f > 1.0f) {
                f = 1.0f;
            }
        }
        float interpolation = this.interpolator.getInterpolation(f);
        // Stays true only if no active part still has distance left to cover.
        this.done = true;
        if (this.scrolling) {
            // The totals come from the interpolated target, and the increments come from lastX and
            // lastY. With targetX 100 and interpolations 0.3 then 0.5, the totals are 30 and 50
            // and the reported steps are 30 then 20.
            this.deltaX = (int) (((float) this.targetX) * interpolation);
            this.deltaY = (int) (((float) this.targetY) * interpolation);
            int dx = this.deltaX - this.lastX;
            int dy = this.deltaY - this.lastY;
            this.lastX = this.deltaX;
            this.lastY = this.deltaY;
            this.deltaX = dx;
            this.deltaY = dy;
            if (Math.abs(this.targetX) > 0 || Math.abs(this.targetY) > 0) {
                this.done = false;
            }
        }
        if (this.zoomActive || this.rotationActive || this.tiltActive) {
            // A straight blend of the scale between baseScale and zoomScale by the interpolated
            // fraction.
            this.currentScale = this.baseScale + ((this.zoomScale - this.baseScale) * ((double) interpolation));
            if (!this.reachedTarget) {
                this.done = false;
            }
        }
        if (this.hasTarget) {
            // Interpolates from the snapshot center; the float-to-int cast truncates toward zero.
            this.resultLatE6 = this.centerLatE6 + ((int) (((float) this.deltaLatE6) * interpolation));
            this.resultLngE6 = this.centerLngE6 + ((int) (((float) this.deltaLngE6) * interpolation));
            // A distance of at most 1 E6 unit on both axes counts as already there.
            if (Math.abs(this.deltaLatE6) > 1 || Math.abs(this.deltaLngE6) > 1) {
                this.done = false;
            }
        }
        if (this.hasRotation) {
            this.currentAngle = this.startAngle + (this.angleDelta * interpolation);
            if (Math.abs(this.angleDelta) > 1.0f) {
                this.done = false;
            }
        }
        if (this.hasTilt) {
            this.currentTilt = this.startTilt + (this.tiltDelta * interpolation);
            if (Math.abs(this.tiltDelta) > 1.0f) {
                this.done = false;
            }
        }
        // The finish task is posted only when both a callback and a map state are set; it goes
        // through postTask rather than running inline.
        if (f >= 1.0f) {
            if (!(this.callback == null || this.mapState == null)) {
                this.mapState.postTask(this.finishTask);
            }
            return true;
        }
        return false;
    }

    @Override
    public void stop() {
        super.stop();
        // Marks the move done, so a later update call goes straight to fraction 1.
        this.done = true;
        if (this.callback != null && this.mapState != null) {
            this.mapState.postTask(this.cancelTask);
        }
    }

    /**
     * A delta of zero is ignored, leaving that part off.
     */
    public void setRotationDelta(float delta) {
        if (delta != 0.0f) {
            this.rotationDelta = delta;
            this.rotationActive = true;
        }
    }

    /**
     * Only stored here; callers read it back through hasOffset, getOffsetX and getOffsetY.
     */
    public void setOffset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
        this.offsetSet = true;
    }

    public void setTargetAngle(float angle) {
        this.targetAngle = normalizeAngle(angle);
        this.hasRotation = true;
    }

    public void setTargetLatLng(int latE6, int lngE6) {
        this.targetLatE6 = latE6;
        this.targetLngE6 = lngE6;
        this.hasTarget = true;
    }

    protected long currentTime() {
        return SystemClock.uptimeMillis();
    }

    public void setTargetTilt(float angle) {
        this.targetTilt = clampTilt(angle);
        this.hasTilt = true;
    }

    public boolean isScrolling() {
        return this.scrolling;
    }

    public int getDeltaX() {
        return this.deltaX;
    }

    public int getDeltaY() {
        return this.deltaY;
    }

    public boolean hasZoomOrRotation() {
        return this.rotationActive || this.zoomActive || this.tiltActive;
    }

    public float getCurrentScale() {
        return (float) this.currentScale;
    }

    public boolean hasOffset() {
        return this.offsetSet;
    }

    public int getOffsetX() {
        return this.offsetX;
    }

    public int getOffsetY() {
        return this.offsetY;
    }

    public boolean hasTargetLatLng() {
        return this.hasTarget;
    }

    public int getResultLatE6() {
        return this.resultLatE6;
    }

    public int getResultLngE6() {
        return this.resultLngE6;
    }

    public float getCurrentAngle() {
        return this.currentAngle;
    }

    public boolean hasRotation() {
        return this.hasRotation;
    }

    public boolean hasTilt() {
        return this.hasTilt;
    }

    public float getCurrentTilt() {
        return this.currentTilt;
    }

    public boolean isAnchorMode() {
        return this.anchorMode;
    }
}
