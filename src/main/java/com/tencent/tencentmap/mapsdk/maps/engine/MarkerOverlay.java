/*
 * Holds a map marker's icon, position, rotation, scale and alpha, and passes them to a
 * LabelOverlay that draws the marker and tests touches against it. One group of members works
 * through labelOverlay and mapController: setOptions and setBitmap feed the label, and draw builds
 * the label if it is missing, ticks a MapAnimation and draws. That animation's update listener
 * writes alpha, scale, rotation and position back into the fields. A second group works through
 * renderer and mapContext: applyOptions feeds setters that forward each value to the renderer once
 * createRenderer has built it, onDrawFrame ticks the animator and draws, and onScroll tests
 * touches and raises the click listener. Bitmap state is guarded by bitmapLock or lock, and in
 * screen-anchored mode a GeoPoint carries pixel coordinates instead of latitude and longitude.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.tencentmap.mapsdk.maps.model.AnimationListener;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;
import android.graphics.Point;
import com.tencent.map.lib.basemap.data.DoublePoint;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.internal.BitmapFormatter;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;

public class MarkerOverlay extends BaseOverlay {
    /**
     * Shared by every instance and incremented once per setBitmapInternal call, so repeated calls
     * with the same bitmap produce different keys.
     */
    private static AtomicInteger ID_COUNTER = new AtomicInteger(0);
    protected Bitmap bitmap = null;
    boolean bitmapPending = false;
    /**
     * An empty array used only as the monitor for the bitmap fields.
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
    /**
     * Set by markDirty, and only once a position exists.
     */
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

    /**
     * Posted to the main handler so the user's listener runs there rather than on the thread that
     * drives the animation.
     */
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
            // Rotation goes back to 0 before the listener is told the animation has ended.
            rotation = 0;
            if (animationListener != null) {
                animationListener.onAnimationEnd();
            }
        }
    };

    private MapAnimation.AnimationListener2 animationCallback = new MapAnimation.AnimationListener2() {

        @Override
        public void onEnd() {
            // The onAnimationEnd hook runs right away on the calling thread; the user's listener
            // runs later through the main handler.
            MarkerOverlay.this.onAnimationEnd();
            mapController.mainHandler.post(endRunnable);
        }

        @Override
        public void onStart() {
            mapController.mainHandler.post(startRunnable);
        }
    };

    /**
     * Copies each animated value into this marker's fields and, where a label exists, into the
     * label, so the next draw shows it.
     */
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
            // Brings any angle into [0, 360): -30 becomes -30, then 330, then stays 330; 400
            // becomes 40, then 400, then 40.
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
            // x is written as latitude E6 and y as longitude E6 into fromPosition in place. That
            // object is also the start point isAnimating passes to startAnimation.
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
        // Builds a label with default options at once, so labelOverlay exists before any options
        // or bitmap arrive.
        initLabelOverlay();
    }

    private void initLabel(MarkerOptions options) {
        if (options == null) {
            return;
        }
        // Only creates a missing label; an existing one keeps its options, unlike updateLabel,
        // which replaces them.
        if (labelOverlay == null) {
            LabelOptions labelOptions = buildLabelOptions(options);
            if (labelOptions == null) {
                return;
            }
            labelOverlay = new LabelOverlay(labelOptions);
        }
    }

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
        // Anchor and anchorCenter come from the current fields, not from options, so they must be
        // set before this runs. zIndex is truncated, e.g. 2.7 becomes 2.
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
            // Pixel y goes into the latitude slot and x into the longitude slot, so pivot (200,
            // 300) becomes GeoPoint(300, 200).
            GeoPoint iconPoint = new GeoPoint(this.pixelY, this.pixelX);
            labelOverlay.setPosition(iconPoint);
        }
    }


    protected void setBitmapInternal(Bitmap src) {
        synchronized (bitmapLock) {
            // The hash code and the counter are added as integers before being turned into text,
            // e.g. hash 100 and counter 5 give the key "105". src must be non-null here.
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
            // Both listeners go on the new animation so its lifecycle and value changes reach this
            // marker.
            this.animation.setStateListener(animationCallback);
            this.animation.setUpdateListener(updateListener);
        }
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    /**
     * Sets only visibility, rotation, alpha and the label options. Position and bitmap must come
     * from other setters.
     */
    public void setOptions(MarkerOptions options) {
        if (options == null) {
            return;
        }
        markerOptions = options;
        setVisible(options.isVisible());
        setRotation(options.getRotation());
        setAlpha(options.getAlpha());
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
            // Stores where the tap falls inside the label's screen rectangle: tap (120, 80) with
            // left 100 and top 50 gives offset (20, 30). A miss stores -1 in both.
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
        // Hidden markers skip label creation, animation ticks and drawing entirely.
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
        // Only the controller and start point are dropped; the label is not removed here.
        mapController = null;
        fromPosition = null;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            // markBitmapChanged then checks the bitmap field, which setBitmapInternal does not
            // assign, so bitmapPending reflects whatever bitmap was stored earlier.
            setBitmapInternal(bitmap);
            markBitmapChanged();
        }
    }

    public void setAnchorCenter(boolean flag) {
        this.anchorCenter = flag;
    }

    protected boolean updateAnimation(GL10 gl) {
        if (animation != null) {
            // Each frame advances the animation one step. A new render is requested while it runs,
            // so it keeps moving without other map activity. Returns true whenever an animation is
            // attached, even a finished one.
            animation.tick();
            if (animation.isRunning()) {
                mapController.getMap().requestRender();
            }
            return true;
        }
        return false;
    }

    protected void onAnimationEnd() {
    }

    public void markBitmapChanged() {
        synchronized (bitmapLock) {
            // A pending flag is raised only for a bitmap that exists and has not been recycled.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmapPending = true;
            }
        }
    }

    public void markDirty() {
        if (position != null) {
            dirty = true;
        }
    }

    public boolean isAnimating() {
        // Calling this starts the animation from fromPosition to toPosition and returns what
        // startAnimation reports, or false when no animation is attached.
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


  /**
   * Raised by onScroll when a touch hits the renderer.
   */
  private TencentMap.OnMarkerClickListener markerClickListener;
  private LabelOverlay renderer;
  boolean bitmapReady = false;
  protected byte[] lock = new byte[0];
  float anchorU = 0.5F;
  float anchorV = 0.5F;
  /**
   * Set once the animator has reported a rotation and skew through onRegionChanged.
   */
  protected boolean rotationSet = false;
  protected float skewX = 0.0F;
  protected float skewY = 0.0F;
  protected float skewZ = -1.0F;
  protected MarkerOptions options = null;
  protected String iconKey = null;
  String iconUrl = null;
  private boolean positionSet = false;
  protected GeoPoint lastPosition = null;
  /**
   * Destination that animateToPosition passes to the animator.
   */
  protected GeoPoint anchorPosition = null;
  public boolean highlighted = false;
  public boolean needsRefresh = false;
  /**
   * When true, the renderer is given screen pixel coordinates instead of a geographic position.
   */
  private boolean screenAnchored = false;
  private int screenX = 0;
  private int screenY = 0;
  /**
   * Copied from animator.isRunning on every updateAnimation; while true, the callback adjusts
   * animated positions for screen anchoring.
   */
  private boolean tracking = false;
  /**
   * The geographic point under the screen anchor when animateToPosition started, used as the
   * reference for the offset.
   */
  private GeoPoint trackedPosition = null;
  private MapController mapContext = null;
  private AnimationListener animationListener = null;
  private MapAnimation animator = null;
  private Runnable startTask = new Runnable()
  {
    @Override
    public void run()
    {
      // Any NullPointerException from the listener is swallowed so it cannot escape to the thread
      // running the task.
      try
      {
        if (MarkerOverlay.this.animationListener != null)
          MarkerOverlay.this.animationListener.onAnimationStart();
        return;
      }
      catch (NullPointerException ignored)
      {
      }
    }
  };
  private Runnable endTask = new Runnable()
  {
    @Override
    public void run()
    {
      try
      {
        if (MarkerOverlay.this.animationListener != null)
          MarkerOverlay.this.animationListener.onAnimationEnd();
        return;
      }
      catch (NullPointerException ignored)
      {
      }
    }
  };
  /**
   * Each callback writes the animator's value into a field and forwards it to the renderer when
   * one exists. onPositionChanged carries scale factors, onRegionChanged carries rotation and
   * skew, and onZoomChanged carries alpha.
   */
  private MapAnimation.UpdateListener animationCallback = new MapAnimation.UpdateListener()
  {
    @Override
    public void onLatLngE6Changed(int latitudeE6, int longitudeE6)
    {
      // Animated positions are ignored until setPosition has created the position object.
      if (MarkerOverlay.this.position != null)
      {
        GeoPoint target = new GeoPoint();
        if ((MarkerOverlay.this.tracking) && (MarkerOverlay.this.trackedPosition != null))
        {
          // While screen anchored, the position holds screen coordinates
          GeoPoint current = MarkerOverlay.this.mapContext.getEngine().getProjection().fromScreenLocation(new DoublePoint(MarkerOverlay.this.screenX, MarkerOverlay.this.screenY));
          // The offset between the point now under the anchor pixel and the point at animation
          // start is added to the animated value. Example: start (1000, 2000), now (1010, 1990),
          // animated (1500, 2500) gives target (1510, 2490), which is then turned into pixels.
          int latitudeOffset = current.getLatitudeE6() - MarkerOverlay.this.trackedPosition.getLatitudeE6();
          int longitudeOffset = current.getLongitudeE6() - MarkerOverlay.this.trackedPosition.getLongitudeE6();
          target.setLatitudeE6(latitudeOffset + latitudeE6);
          target.setLongitudeE6(longitudeOffset + longitudeE6);
          DoublePoint screenPoint = MarkerOverlay.this.mapContext.getEngine().getProjection().toScreenLocation(target);
          MarkerOverlay.this.position.setLatitudeE6((int)screenPoint.y);
          MarkerOverlay.this.position.setLongitudeE6((int)screenPoint.x);
        }
        else
        {
          // Without screen tracking, the animated E6 values are copied straight into position.
          MarkerOverlay.this.position.setLatitudeE6(latitudeE6 + 0);
          MarkerOverlay.this.position.setLongitudeE6(longitudeE6 + 0);
        }
        if (MarkerOverlay.this.renderer != null)
          MarkerOverlay.this.renderer.setPosition(MarkerOverlay.this.position);
      }
    }

    @Override
    public void onPositionChanged(float scaleX, float scaleY)
    {
      MarkerOverlay.this.scaleX = scaleX;
      MarkerOverlay.this.scaleY = scaleY;
      if (MarkerOverlay.this.renderer != null)
        MarkerOverlay.this.renderer.setScale(MarkerOverlay.this.scaleX, MarkerOverlay.this.scaleY);
    }

    @Override
    public void onRegionChanged(float rotation, float skewX, float skewY, float skewZ)
    {
      MarkerOverlay.this.rotation = rotation;
      MarkerOverlay.this.skewX = skewX;
      MarkerOverlay.this.skewY = skewY;
      MarkerOverlay.this.skewZ = skewZ;
      MarkerOverlay.this.rotationSet = true;
      if (MarkerOverlay.this.renderer != null)
        MarkerOverlay.this.renderer.setRotation((int)MarkerOverlay.this.rotation);
    }

    @Override
    public void onRotationChanged(float value)
    {
    }

    @Override
    public void onZoomChanged(float alpha)
    {
      MarkerOverlay.this.alpha = alpha;
      if (MarkerOverlay.this.renderer != null)
      {
        MarkerOverlay.this.renderer.setAlpha(MarkerOverlay.this.alpha);
        // options must be non-null at this point; applyOptions sets it before the renderer can
        // exist.
        MarkerOverlay.this.options.alpha(MarkerOverlay.this.alpha);
      }
    }
  };

  public MarkerOverlay(MapController mapController)
  {
    // Only stores the context; renderer stays null until applyOptions runs createRenderer.
    this.mapContext = mapController;
  }

  private void createRenderer(MarkerOptions markerOptions)
  {
    // Runs only while no renderer exists, so later option changes reach the renderer through the
    // individual setters instead.
    if ((markerOptions != null) && (this.renderer == null))
    {
      LabelOptions labelOptions = new LabelOptions();
      labelOptions.position(GeoConverter.toGeoPoint(markerOptions.getPosition())).alpha(markerOptions.getAlpha()).anchor(markerOptions.getAnchorU(), markerOptions.getAnchorV());
      // A random-number string serves as the icon key when the icon's formatter key cannot be
      // read.
      String key = "" + Math.random();
      try
      {
        key = markerOptions.getIcon().getFormater().getKey();
      }
      catch (NullPointerException e)
      {
        e.printStackTrace();
      }
      labelOptions.icon(key, new Bitmap[] { markerOptions.getIcon().getBitmap(this.mapContext.getContext()) }).rotation((int)markerOptions.getRotation()).flat(markerOptions.isFlat()).zIndex((int)markerOptions.getZIndex()).screenAnchored(this.screenAnchored).avoidAnnotation(markerOptions.isAvoidAnnocation()).clockwise(markerOptions.isClockwise());
      if (this.renderer == null)
        this.renderer = new LabelOverlay(labelOptions);
      else
        this.renderer.update(labelOptions);
    }
  }

  private void setIconKey(String key)
  {
    // Guarded by the same lock as setBitmap, so a key change and an icon push cannot interleave.
    synchronized (this.lock)
    {
      this.iconKey = key;
      return;
    }
  }

  public void applyBitmap(Bitmap bitmap)
  {
    if (bitmap != null)
    {
      // The bitmap is stored and pushed first, so markBitmapReady sees it when checking for null
      // or recycled.
      setBitmap(bitmap);
      markBitmapReady();
    }
  }

  public void applyOptions(MarkerOptions markerOptions)
  {
    if (markerOptions != null)
    {
      this.options = markerOptions;
      // On the first call the renderer is still null, so these setters only fill fields;
      // createRenderer at the end builds it from the same options. setVisible needs mapContext
      // because it requests a render.
      setPosition(GeoConverter.toGeoPoint(markerOptions.getPosition()));
      setAnchor(markerOptions.getAnchorU(), markerOptions.getAnchorV());
      setVisible(markerOptions.isVisible());
      setRotation(markerOptions.getRotation());
      // setIcon stores the formatter key before the bitmap, so setBitmap does not fall back to
      // bitmap.toString() for the key.
      setIcon(markerOptions.getIcon());
      setAlpha(markerOptions.getAlpha());
      setZIndex(markerOptions.getZIndex());
      createRenderer(markerOptions);
    }
  }

  public boolean animateToPosition()
  {
    if (this.animator == null)
      return false;
    GeoPoint start = this.position;
    if (this.screenAnchored)
    {
      // In screen-anchored mode the animation starts from the geographic point under the anchor
      // pixel, saved for the callback's offset.
      start = this.mapContext.getEngine().getProjection().fromScreenLocation(new DoublePoint(this.screenX, this.screenY));
      this.trackedPosition = new GeoPoint(start);
    }
    return this.animator.start(start, this.anchorPosition);
  }

  public Rect getBounds()
  {
    // null until a renderer exists.
    if (this.renderer != null)
      return this.renderer.getScreenBounds(this.mapContext.getEngine().getProjection());
    return null;
  }

  public MarkerOptions getOptions()
  {
    return this.options;
  }

  public GeoPoint getPosition()
  {
    return this.position;
  }

  public Point getScreenPoint()
  {
    return new Point(this.screenX, this.screenY);
  }

  /**
   * Pixel distance from the anchor to the icon's top edge, or to its bottom edge when below is
   * true. Height 40 with anchorV 0.25 gives 10 above and 30 below; both are 0 without a bitmap or
   * renderer.
   */
  public int getAnchorOffset(boolean below)
  {
    int offset = 0;
    if ((this.bitmap != null) && (this.renderer != null))
    {
      int height = this.bitmap.getHeight();
      if (!below)
        offset = (int)(height * this.renderer.getAnchorV());
      else
        offset = (int)(height * (1.0F - this.renderer.getAnchorV()));
    }
    return offset;
  }

  public float getWidth()
  {
    if (this.renderer != null)
      return this.renderer.getWidth();
    return 0.0F;
  }

  public float getHeight()
  {
    if (this.renderer != null)
      return this.renderer.getHeight();
    return 0.0F;
  }

  public float getOffsetX()
  {
    if (this.renderer != null)
      return this.renderer.getOffsetX();
    return 0.0F;
  }

  public float getOffsetY()
  {
    if (this.renderer != null)
      return this.renderer.getOffsetY();
    return 0.0F;
  }

  public float getRotation()
  {
    return this.rotation;
  }

  public void setAlpha(float alpha)
  {
    this.alpha = alpha;
    if (this.renderer != null)
      this.renderer.setAlpha(alpha);
  }

  public void setAnchor(float anchorU, float anchorV)
  {
    // Anchors are clamped to [0, 1], so (1.3, -0.2) becomes (1.0, 0.0).
    if (anchorU > 1.0F)
      anchorU = 1.0F;
    else if (anchorU < 0.0F)
      anchorU = 0.0F;
    if (anchorV > 1.0F)
      anchorV = 1.0F;
    else if (anchorV < 0.0F)
      anchorV = 0.0F;
    this.anchorU = anchorU;
    this.anchorV = anchorV;
    if (this.renderer != null)
      this.renderer.setAnchor(this.anchorU, this.anchorV);
  }

  protected void setBitmap(Bitmap bitmap)
  {
    synchronized (this.lock)
    {
      this.bitmap = bitmap;
      // Falls back to the bitmap's string form only when setIconKey has not supplied a key.
      if (this.iconKey == null)
        this.iconKey = bitmap.toString();
      if (this.renderer != null)
      {
        LabelOverlay target = this.renderer;
        String key = this.iconKey;
        Bitmap[] icons = new Bitmap[1];
        icons[0] = this.bitmap;
        target.setIcon(key, icons);
      }
      return;
    }
  }

  public void setClickable(boolean clickable)
  {
    this.clickable = clickable;
  }

  public void setIcon(BitmapDescriptor descriptor)
  {
    if (descriptor != null)
    {
      // A null descriptor or formatter leaves the current icon and key unchanged.
      BitmapFormatter formatter = descriptor.getFormater();
      if (formatter != null)
      {
        Bitmap iconBitmap = formatter.getBitmap(this.mapContext.getContext());
        setIconKey(formatter.getKey());
        applyBitmap(iconBitmap);
      }
    }
  }

  public void setPosition(GeoPoint point)
  {
    if (point != null)
    {
      // Copies the coordinates into its own instance, so the caller's point is not kept. Later
      // calls change this same object, and the reference getPosition returns sees those changes.
      if (this.position == null)
      {
        this.position = new GeoPoint(point.getLatitudeE6(), point.getLongitudeE6());
      }
      else
      {
        this.position.setLatitudeE6(point.getLatitudeE6());
        this.position.setLongitudeE6(point.getLongitudeE6());
      }
      this.positionSet = true;
      if (this.renderer != null)
        this.renderer.setPosition(this.position);
    }
  }

  public void setRotation(float rotation)
  {
    // The field keeps the exact angle; the renderer receives it truncated to an int.
    this.rotation = rotation;
    if (this.renderer != null)
      this.renderer.setRotation((int)this.rotation);
  }

  public void setScreenPosition(int x, int y)
  {
    // The pixel coordinates are stored even without a renderer, but anchored mode is switched on
    // and pushed only when a renderer exists.
    this.screenX = x;
    this.screenY = y;
    if (this.renderer != null)
    {
      setScreenAnchored(true);
      // Screen coordinates are passed as a GeoPoint (y as latitude, x as longitude)
      GeoPoint screenPoint = new GeoPoint(this.screenY, this.screenX);
      this.renderer.setPosition(screenPoint);
    }
  }

  public void setScreenAnchored(boolean screenAnchored)
  {
    this.screenAnchored = screenAnchored;
    if (this.renderer != null)
      this.renderer.setScreenAnchored(screenAnchored);
  }

  public void setAnimator(MapAnimation animation)
  {
    this.animator = animation;
    // Only the update listener is attached; the start and end tasks are not registered here.
    if (this.animator != null)
      this.animator.setUpdateListener(this.animationCallback);
  }

  @Override
  public void setZIndex(float zIndex)
  {
    this.zIndex = zIndex;
    if (this.renderer != null)
      this.renderer.setZIndex((int)zIndex);
  }

  public void markBitmapReady()
  {
    synchronized (this.lock)
    {
      // Marks the icon ready only when the stored bitmap exists and has not been recycled.
      if ((this.bitmap != null) && (!this.bitmap.isRecycled()))
        this.bitmapReady = true;
      return;
    }
  }

  @Override
  public void destroy()
  {
    this.mapContext = null;
    this.position = null;
    // The renderer is removed from drawing but the reference stays, so hasRenderer still returns
    // true afterwards.
    if (this.renderer != null)
    {
      this.renderer.remove();
    }
  }

  public boolean hasRenderer()
  {
    return this.renderer != null;
  }

  public boolean isTracking()
  {
    return this.tracking;
  }

  public boolean isScreenAnchored()
  {
    return this.screenAnchored;
  }

  @Override
  public void onDrawFrame(GL10 gl)
  {
    // isReady is just visibility; a hidden marker runs onResume, which removes the renderer's
    // drawing, instead of drawing.
    if (!isReady())
    {
      onResume();
    }
    else
    {
      refreshIcon();
      updateAnimation(gl);
      DrawContext drawContext = this.mapContext.getEngine().getDrawContext();
      if ((drawContext != null) && (this.renderer != null))
        this.renderer.draw(drawContext, this.mapContext.getEngine().getProjection());
    }
  }

  protected void refreshIcon()
  {
    // While needsRefresh is set, each frame moves the marker to the current map center.
    if (this.needsRefresh)
      setPosition(this.mapContext.getCenterGeoPoint());
  }

  @Override
  public boolean isInteractive()
  {
    return true;
  }

  @Override
  public boolean isReady()
  {
    return this.visible;
  }

  @Override
  public void onPause()
  {
  }

  @Override
  public void onResume()
  {
    if (this.renderer != null)
      this.renderer.remove();
  }

  @Override
  public boolean onScroll(float x, float y)
  {
    boolean hit = false;
    if ((this.clickable) && (this.renderer != null))
    {
      // Clicks are tested only when the marker is clickable and has a renderer, and the listener
      // fires only on a hit.
      hit = this.renderer.hitTest(this.mapContext.getEngine().getProjection(), x, y);
      if ((hit) && (this.markerClickListener != null))
        this.markerClickListener.onMarkerClick(this.marker);
    }
    return hit;
  }

  @Override
  public void setVisible(boolean visible)
  {
    this.visible = visible;
    if (this.renderer != null)
      this.renderer.setVisible(visible);
    // Requests a frame so the visibility change shows; mapContext must be non-null.
    this.mapContext.getEngine().requestRender();
  }

  protected boolean updateAnimation(GL10 gl)
  {
    boolean hasAnimator = true;
    if (this.animator != null)
    {
      this.animator.update();
      // tracking follows the animator's running state each frame, and a new frame is requested
      // only while it runs.
      this.tracking = this.animator.isRunning();
      if (this.tracking)
        this.mapContext.getEngine().requestRender();
    }
    else
    {
      hasAnimator = false;
    }
    return hasAnimator;
  }

  public LabelOverlay getRenderer()
  {
    return this.renderer;
  }
}
