package com.tencent.tencentmap.mapsdk.maps.engine;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.tencentmap.mapsdk.maps.model.AnimationListener;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

/**
 * Marker drawn through a LabelOverlay, which holds the bitmap and receives alpha, scale and
 * position from an attached MapAnimation.
 */
public class MarkerOverlay extends BaseOverlay {
    /**
     * Shared by all markers, so each setBitmap call moves the key even for the same bitmap.
     */
    private static AtomicInteger ID_COUNTER = new AtomicInteger(0);
    protected Bitmap bitmap = null;
    boolean bitmapPending = false;
    /**
     * Guards the bitmap key, size and pending flag.
     */
    protected byte[] bitmapLock = new byte[0];
    protected float rotation = 0.0f;
    protected boolean transformed = false;
    protected float tiltX = 0.0f;
    protected float tiltY = 0.0f;
    protected float tiltZ = -1.0f;
    protected String bitmapKey = null;
    String key = null;
    public int bitmapWidth = 0;
    public int bitmapHeight = 0;
    private boolean dirty = false;
    protected GeoPoint fromPosition = null;
    protected GeoPoint position = null;
    protected GeoPoint toPosition = null;
    protected float alpha = 1.0f;
    protected float scaleX = 1.0f;
    protected float scaleY = 1.0f;
    public boolean zoomable = false;
    public boolean draggable = false;
    public boolean clickable = true;
    protected MapController mapController = null;
    public Marker marker = null;
    public MarkerOptions markerOptions = null;
    protected AnimationListener animationListener = null;
    protected MapAnimation animation = null;
    protected boolean anchorCenter = false;
    protected int pixelX = 0;
    protected int pixelY = 0;
    protected float anchorX = 0.5f;
    protected float anchorY = 0.5f;
    protected LabelOverlay labelOverlay;

    public int touchOffsetX = 0;
    public int touchOffsetY = 0;

    private Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            if (animationListener != null) {
                animationListener.onAnimationStart();
            }
        }
    };
    private Runnable endRunnable = new Runnable() {
        @Override
        public void run() {
            // Rotation returns to 0 before the listener hears the end.
            rotation = 0;
            if (animationListener != null) {
                animationListener.onAnimationEnd();
            }
        }
    };

    private MapAnimation.AnimationListener2 animationCallback = new MapAnimation.AnimationListener2() {

        // The overlay hook runs on the animation's thread. The listener call is posted to
        // mainHandler, so AnimationListener callbacks run there.
        @Override
        public void onEnd() {
            MarkerOverlay.this.onAnimationEnd();
            mapController.mainHandler.post(endRunnable);
        }

        @Override
        public void onStart() {
            mapController.mainHandler.post(startRunnable);
        }
    };

    private MapAnimation.UpdateListener updateListener = new MapAnimation.UpdateListener() {

        @Override
        public void onAlphaChanged(float value) {
            alpha = value;
            if (labelOverlay != null) {
                labelOverlay.setAlpha(alpha);
            }
        }

        @Override
        public void onValueChanged(float v) {
        }

        @Override
        public void onScaleChanged(float sx, float sy) {
            scaleX = sx;
            scaleY = sy;
            if (labelOverlay != null) {
                labelOverlay.setScale(scaleX, scaleY);
            }
        }

        @Override
        public void onRotationChanged(float rotate, float tiltX, float tiltY, float posZ) {
            // Normalizes into [0, 360): -30 gives -30, then 330, then 330; 400 gives 40, then 400,
            // then 40.
            rotation = rotate;
            rotation = rotation % 360.0f;
            rotation += 360.0f;
            rotation = rotation % 360.0f;
            MarkerOverlay.this.tiltX = tiltX;
            MarkerOverlay.this.tiltY = tiltY;
            tiltZ = posZ;
            transformed = true;
            if (labelOverlay != null) {
            }
        }

        @Override
        public void onPositionChanged(int x, int y) {
            // Moves are dropped while fromPosition is null; x fills the latitude slot and y the
            // longitude slot.
            if (fromPosition != null) {
                fromPosition.setLatitudeE6(x);
                fromPosition.setLongitudeE6(y);
                if (labelOverlay != null) {
                    labelOverlay.setPosition(fromPosition);
                }
            }
        }
    };

    public MarkerOverlay(MapController controller) {
        mapController = controller;
        // Creates a default label up front, so labelOverlay is non-null and initLabel in draw
        // finds one already there.
        initLabelOverlay();
    }

    private void initLabel(MarkerOptions options) {
        if (options == null) {
            return;
        }
        if (labelOverlay == null) {
            LabelOptions labelOptions = buildLabelOptions(options);
            if (labelOptions == null) {
                return;
            }
            labelOverlay = new LabelOverlay(labelOptions);
        }
    }

    /**
     * Rebuilds label options from the marker options and the current anchor fields, so anchors
     * must be set before this call.
     */
    private void updateLabel(MarkerOptions options) {
        if (options == null) {
            return;
        }
        LabelOptions labelOptions = buildLabelOptions(options);
        if (labelOptions == null) {
            return;
        }
        if (labelOverlay == null) {
            labelOverlay = new LabelOverlay(labelOptions);
        } else {
            labelOverlay.setOptions(labelOptions);
        }
    }

    private LabelOptions buildLabelOptions(MarkerOptions options) {
        if (options == null) {
            return null;
        }
        LabelOptions labelOptions = new LabelOptions()
                .alpha(options.getAlpha())
                .anchor(anchorX, anchorY)
                .flat(false)
                .zIndex((int) options.getZIndex())
                .anchorCenter(anchorCenter)
                .visible(true);

        return labelOptions;
    }

    private void initLabelOverlay() {
        LabelOptions labelOptions = new LabelOptions();
        if (labelOverlay == null) {
            labelOverlay = new LabelOverlay(labelOptions);
        } else {
            labelOverlay.setOptions(labelOptions);
        }
    }

    public void setRotation(float initValue) {
        rotation = (float) initValue;
    }

    // places the label at a fixed screen pixel position
    public void setPivot(int pixelX, int pixelY) {
        this.pixelX = pixelX;
        this.pixelY = pixelY;
        if (labelOverlay != null) {
            setAnchorCenter(true);
            // The pixel y goes into the latitude slot and x into the longitude slot.
            GeoPoint iconPoint = new GeoPoint(this.pixelY, this.pixelX);
            labelOverlay.setPosition(iconPoint);
        }
    }


    protected void setBitmapInternal(Bitmap src) {
        synchronized (bitmapLock) {
            // The hash and counter are added as ints before becoming a string. For example, hash
            // 100 and counter 3 give "103". The sum wraps on int overflow.
            bitmapKey = src.hashCode() + ID_COUNTER.getAndIncrement() + "";
            if (bitmapKey == null) {
                bitmapKey = "";
            }
            if (labelOverlay != null) {
                labelOverlay.setBitmaps(bitmapKey, new Bitmap[]{src});
            }
            bitmapWidth = src.getWidth();
            bitmapHeight = src.getHeight();
        }
    }

    public void setAnimation(MapAnimation animation) {
        this.animation = animation;
        if (this.animation != null) {
            this.animation.setStateListener(animationCallback);
            this.animation.setUpdateListener(updateListener);
        }
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    public void setOptions(MarkerOptions options) {
        if (options == null) {
            return;
        }
        markerOptions = options;
        setVisible(options.isVisible());
        setRotation(options.getRotation());
        setAlpha(options.getAlpha());
        // The label goes last, after visibility, rotation and alpha are stored.
        updateLabel(options);
    }

    @Override
    public boolean onTap(float x, float y) {
        if (!clickable) {
            return false;
        }
        if (labelOverlay == null) {
            return false;
        }
        if (labelOverlay == null) {
            return false;
        }
        boolean hit = labelOverlay.hitTest(mapController.getMap().getProjection(), x, y);
        Rect rect = labelOverlay.getScreenBounds(mapController.getMap().getProjection());
        if (hit && rect != null) {
            // Offset of the tap from the label's top-left. For example, a tap at 150,220 on bounds
            // starting at 100,200 gives 50,20. A miss or missing bounds gives -1,-1.
            touchOffsetX = (int) x - rect.left;
            touchOffsetY = (int) y - rect.top;
        } else {
            touchOffsetX = -1;
            touchOffsetY = -1;
        }
        return hit;
    }

    @Override
    public void prepare() {

    }

    @Override
    public void draw(GL10 gl) {
        // Hidden markers neither tick their animation nor draw.
        if(isVisible()){
            initLabel(markerOptions);
            updateAnimation(gl);
            DrawContext context = mapController.getMap().getDrawContext();
            if (context != null && labelOverlay != null) {
                labelOverlay.draw(context, mapController.getMap().getProjection());
            }
        }
    }

    @Override
    public void update() {

    }

    @Override
    public void destroy() {
        mapController = null;
        fromPosition = null;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            setBitmapInternal(bitmap);
            markBitmapChanged();
        }
    }

    public void setAnchorCenter(boolean flag) {
        this.anchorCenter = flag;
    }

    protected boolean updateAnimation(GL10 gl) {
        if (animation != null) {
            animation.tick();
            // Keeps requesting frames while running, so the animation advances without other
            // redraw triggers.
            if (animation.isRunning()) {
                mapController.getMap().requestRender();
            }
            // True whenever an animation is attached, running or finished.
            return true;
        }
        return false;
    }

    protected void onAnimationEnd() {
    }

    public void markBitmapChanged() {
        synchronized (bitmapLock) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmapPending = true;
            }
        }
    }

    public void markDirty() {
        // Only marked once a position exists.
        if (position != null) {
            dirty = true;
        }
    }

    public boolean isAnimating() {
        return animation != null ? animation.startAnimation(fromPosition, toPosition) : false;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
