/*
 * Runs an interactive map view over the map engine returned by getEngine(). It keeps overlays in a
 * z-ordered list, plus marker, polyline and other sub-lists, all guarded by mLock. Each GL frame
 * draws the overlays, then the indoor overlay and info window, then the base frame, and can read
 * the pixels back for a snapshot. Taps go, in priority order, to the info window, markers, the
 * indoor overlay, polylines, other overlays and finally the map click listener. Camera, zoom-bound
 * and viewport changes are pushed to registered listeners and observers. Call init after
 * construction and before use.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.tencent.tencentmap.mapsdk.maps.engine.MapEngine;
import com.tencent.tencentmap.mapsdk.maps.engine.MapEventListener;
import com.tencent.map.lib.SettingsListener;
import com.tencent.map.lib.basemap.data.DoublePoint;
import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.map.lib.basemap.data.LatLngPoint;
import com.tencent.map.lib.basemap.data.MapRegion;
import com.tencent.map.lib.listener.MapEngineListener;
import com.tencent.map.lib.mapstructure.TappedElement;
import com.tencent.map.lib.util.PixelConverter;
import com.tencent.map.lib.util.StringUtil;
import com.tencent.tencentmap.io.AssetPaths;
import com.tencent.tencentmap.io.FileUtil;
import com.tencent.tencentmap.io.QStorageManager;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TencentMapOptions;
import com.tencent.tencentmap.mapsdk.maps.internal.CompassView;
import com.tencent.tencentmap.mapsdk.maps.engine.IndoorController;
import com.tencent.tencentmap.mapsdk.maps.internal.IndoorOverlay;
import com.tencent.tencentmap.mapsdk.maps.internal.OverlayRenderer;
import com.tencent.tencentmap.mapsdk.maps.internal.TileLoader;
import com.tencent.tencentmap.mapsdk.maps.internal.ViewportObserver;
import com.tencent.tencentmap.mapsdk.maps.internal.ZoomUtil;
import com.tencent.tencentmap.mapsdk.maps.internal.MapTouch.MapTouchListener;
import com.tencent.tencentmap.mapsdk.maps.internal.MapSurface.SizeChangeListener;
import com.tencent.tencentmap.mapsdk.maps.model.AnimationListener;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.GestureDispatcher;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MapPoi;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.TencentMapGestureListener;
import com.tencent.tencentmap.mapsdk.statistics.BeaconAPI;
import com.tencent.tencentmap.net.NetManager;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MapController extends BaseMapView implements MapListener {
	/**
	 * Built on the first getMapRegion call and then reused, so every caller holds the same object
	 * and sees it change on later calls.
	 */
	private MapRegion mMapRegion;
	private MapDelegate mMapDelegate;
	protected IndoorController mCampusStyle;
	protected TencentMap.OnIndoorStateChangeListener mIndoorStateChangeListener;

	/**
	 * Shared monitor for the overlay lists, mSelectedId, mIndoorOverlay and the info window. The
	 * GL thread draws under it while UI-thread taps and edits take it too.
	 */
	public byte[] mLock = new byte[0];
	/**
	 * Instance id of the selected overlay. An empty or blank string means nothing is selected,
	 * which the hit tests and getters check before using it.
	 */
	private String mSelectedId = "";
	public InfoWindow mInfoWindow = null;
	private boolean mClearInfoWindowOnTap = false;
	public MapAnimation mMarkerLayer = null;
	public MapAnimation mPolygonLayer = null;
	public MapAnimation mRouteLayer = null;
	public MapAnimation mTrafficLayer = null;
    
	/**
	 * Master list kept in ascending z-index order by addOverlay and reorderOverlay. Its order is
	 * the draw order, so later entries are painted on top.
	 */
	private ArrayList<BaseOverlay> mOverlays = new ArrayList<BaseOverlay>();
	/**
	 * Sub-lists hold the same objects as mOverlays, split by type and sorted by z-index. onTap
	 * scans each one from its end so the top-most overlay is tested first.
	 */
	private List<BaseOverlay> mMarkers = new ArrayList<BaseOverlay>();
	private List<BaseOverlay> mPolylines = new ArrayList<BaseOverlay>();
	private List<BaseOverlay> mOtherOverlays = new ArrayList<BaseOverlay>();
	
	private TouchHandler mTouchHandler = null;
	private CompassView mCompassView = null;
	private LocationLayer mLocationLayer;

	protected MapStyle mMapStyle;
	protected GestureDispatcher mGestureDispatcher = null;
	public AnimationListener mAnimationListener = null;
	private CameraEvent.EventListener mCameraCallback = null;
	
	/**
	 * Tap handlers keyed by an overlay's exact runtime class. A subclass does not inherit its
	 * parent's entry, and an overlay with no entry never reports a tap.
	 */
	private Map<Class<? extends BaseOverlay>, OverlayRenderer> mOverlayRenderers = new HashMap<Class<? extends BaseOverlay>, OverlayRenderer>();
	private List<ViewportObserver> mViewportObservers = null;
	
    public TencentMap.OnMapClickListener mMapClickListener = null;
    public MapTouchListener mMapTouchListener = null;
    public TencentMap.OnCameraChangeListener mCameraChangeListener = null;
    public TencentMap.OnMapLongClickListener mMapLongClickListener = null;
    public volatile TencentMap.OnMapLoadedCallback mMapLoadedCallback = null;
    private TencentMap.OnDismissCallback mDismissCallback = null;
    public TencentMap.OnMarkerClickListener mMarkerClickListener = null;
    public TencentMap.OnInfoWindowClickListener mInfoWindowClickListener = null;
    private TencentMap.OnMapPoiClickListener mPoiClickListener = null;

    private MapEventListener mMapEventAdapter = new MapSettingsProxy(this);
    /**
     * Cached geographic center. It is computed lazily by getCenterGeoPoint and is not refreshed
     * when the camera moves, only by setCenterE6.
     */
    private GeoPoint mCenterGeoPoint = null;

    private MapSettings mMapSettings = null;
    private boolean mHandDrawMapEnabled = false;

	private float mScaleX = 100.0f;
	private float mScaleY = 100.0f;

	public TencentMap.CancelableCallback mAnimationCallback = null;
	public TencentMap.OnCompassClickedListener mCompassClickListener = null;

	private SizeChangeListener mSizeChangeListener = null;
    private MapIdleCallback mGestureHandler = new MapStableListener(this);
    private SettingsListener mSettingsListener = new SettingsForwarder(getContext());
    /**
     * Orders overlays by z-index alone. Collections.sort is stable, so overlays with equal z keep
     * their insertion order in the sub-lists.
     */
    private Comparator<BaseOverlay> mOverlayComparator = new Comparator<BaseOverlay>() {
            @Override
            public int compare(BaseOverlay o1, BaseOverlay o2) {
                return Float.compare(o1.getZIndex(), o2.getZIndex());
            }
        };

	
	/**
	 * A non-null value means a snapshot is pending. onDrawFrame captures once and then clears it.
	 */
	private Handler mSnapshotHandler;
	
	private Bitmap.Config mSnapshotConfig = Bitmap.Config.RGB_565;

	private boolean mEnabled = true;
	
	/**
	 * Integer.MIN_VALUE marks "not set yet"; getCenterGeoPoint falls back to half the screen size
	 * in that case.
	 */
	private int mCenterX = Integer.MIN_VALUE;
	private int mCenterY = Integer.MIN_VALUE;
	private int mOffsetX = Integer.MIN_VALUE;
	private int mOffsetY = Integer.MIN_VALUE;
	
	/**
	 * Fractions of the surface size used by onSurfaceChanged to place the center and offset. The
	 * default of 0.5 means the middle of the surface.
	 */
	public float mCenterRatioX = 0.5f;
	public float mCenterRatioY = 0.5f;
	public float mOffsetRatioX = 0.5f;
	public float mOffsetRatioY = 0.5f;
	private boolean mRotateEnabled = true;

	private volatile boolean mDirty = false;
	
	private boolean mDestroyed = false;
	private int mMaxOverlayCount = 10;
	private int mPivotX = 0;
	private int mPivotY = 0;
	private boolean mForceDrawSelected = false;
	
	protected boolean mGestureEnabled = true;
	protected boolean mZoomEnabled = true;
	protected boolean mScrollEnabled = true;
	protected boolean mTiltEnabled = true;
	protected boolean mDoubleTapEnabled = true;
	protected boolean mClickEnabled = true;
	
	/**
	 * These defaults are replaced in the constructor by the engine's own level limits.
	 */
	private int mMaxZoomLevel = 19;
	private int mMinZoomLevel = 3;
	private int mRotation = 0;
	
	private AtomicBoolean mSnapshotPending = new AtomicBoolean(false);
	
	private TileLoader mTileLoader;

	public Handler mMainHandler = null;
	private boolean mZoomInBound = true;
	private boolean mZoomOutBound = true;
	
	protected volatile boolean mAnimating = false;
	protected volatile boolean mNeedsRedraw = false;

	protected int mFrameCount = 0;
	public LatLng mLastLatLng = null;
	public LatLng mTargetLatLng = null;

	public int mTouchStartX = 0;
	public int mTouchStartY = 0;
	public int mLastTouchX = 0;
	public int mLastTouchY = 0;
	public int mDragThreshold = 0;
	public int mScreenWidth = 0;
	public int mScreenHeight = 0;

	protected final Handler mHandler = new CameraHandler(this);

	private final ChangeListener mMapChangeListener = new ScaleLevelListener(this);

	private final ViewportListener mViewportCallback;

	private final CameraStatusListener mDataListener;
	
	/**
	 * Listeners are created before they are registered with the engine, and the engine must exist
	 * before the zoom limits and tile source are read. Screen size comes from the default display
	 * until onSurfaceChanged supplies the real surface size.
	 */
	public MapController(MapHost mapHost, final Context context, TencentMapOptions options) {
		super(mapHost, context);
        mMapEventAdapter = new MapSettingsProxy(this);
        mViewportCallback = new ViewportForwarder(this);
        mGestureHandler = new MapStableListener(this);
        mDataListener = new CameraStatusHandler(this);
		mMapSettings = new MapSettings();
		MapSettings.init(context);
		MapInitializer.init(context);
        // The maximum is passed through ZoomUtil while the minimum is taken from the engine as is.
        mMaxZoomLevel = ZoomUtil.getMaxZoom(getEngine().getMaxLevel());
        mMinZoomLevel = getEngine().getMinScaleLevel();
		MapEnvironment.init(context);
		
		mTileLoader = new TileSource(getEngine());
		
		this.addViewportListener(mViewportCallback);
		getEngine().setCameraStatusListener(mDataListener);
		getEngine().addIdleCallback(mGestureHandler);
		getEngine().addMapEventListener(mMapEventAdapter);
        getEngine().addChangeListener(mMapChangeListener);
		getEngine().setEngineListener(this);
		
		if (mMainHandler == null) {
			// A no-argument Handler binds to the looper of the constructing thread, so posts run
			// on that thread.
			mMainHandler = new Handler();
		}
		WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		mScreenWidth = wm.getDefaultDisplay().getWidth();
		mScreenHeight = wm.getDefaultDisplay().getHeight();
        mCompassView = new CompassView(this);
        mCompassView.setClickListener(new IndoorStateListener(this));
		
		mTouchHandler = new TouchHandler(this);
		if (options != null) {
			mHandDrawMapEnabled = options.isHandDrawMapEnable();
		}
	}
	
	/**
	 * Asks MapSettings whether hand-drawn maps are supported; setDataListenerEnabled uses the
	 * answer.
	 */
	private boolean isHandDrawSupported() {
        return MapSettings.isSupported();
    }

    /**
     * Destroys every overlay and empties the master list and all three sub-lists, so no stale
     * reference survives in any of them.
     */
    private void clearOverlays() {
		synchronized (mLock) {
			if (mOverlays != null) {
				Iterator<BaseOverlay> iter = mOverlays.iterator();  
				while (iter.hasNext()) {
					BaseOverlay o = iter.next();
					if (o != null) {
						o.destroy();
					}
					iter.remove(); 
				}
				mMarkers.clear();
				mPolylines.clear();
				mOtherOverlays.clear();
			}
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Component initialization
	/////////////////////////////////////////////////////////////////////////////////////////////

	private void initStorage(final TencentMapOptions mapOptions) {
		// Directories are created before the asset paths are set and before the resource loader
		// and settings load run, since those read from storage.
		final Context appContext = getContext().getApplicationContext();
		NetManager.getInstance().init(appContext);
		QStorageManager fs = QStorageManager.getInstance(appContext);
		FileUtil.ensureDir(fs.getMapPath());
		FileUtil.ensureDir(fs.getSatPath());
		FileUtil.ensureDir(fs.getConfigPath());
		FileUtil.ensureDir(fs.getAssetsLoadPath());
		FileUtil.ensureDir(fs.getRouteBlockPath());
		if (mapOptions != null) {
			// A custom assets path takes precedence; the local path is applied only when no assets
			// path is given.
			if (mapOptions.getCustomAssetsPath() != null) {
				AssetPaths.setCustomAssetsPath(mapOptions.getCustomAssetsPath());
			} else if (mapOptions.getCustomLocalPath() != null) {
				AssetPaths.setCustomLocalPath(mapOptions.getCustomLocalPath());
			}
		}
		
		ResourceLoader.init(appContext);
		addListener(mSettingsListener, MapConfig.get());
        // The host string from ServerConfig gets a scheme prefix before it is handed to the
        // engine.
        getEngine().setServerHost("http://" + ServerConfig.getHost());
        getEngine().setServerPath(ServerConfig.getPath());
        SettingsLoader.create(appContext, getEngine()).load();
	}
	
	private boolean intersects(Rect r1, Rect r2) {
		// A null rectangle on either side counts as no overlap.
		return r2 != null && r1 != null ? Rect.intersects(r2, r1) : false;
	}
	
	/**
	 * Flips the info window only when the marker allows auto-overturn, its normal bounds hit
	 * another marker, and its overturned bounds hit none. Any other case keeps the normal
	 * placement.
	 */
	private boolean shouldOverturnInfoWindow(InfoWindow window, MarkerOverlay overlay, List<MarkerOverlay> otherOverlays) {
		Marker marker = overlay.marker;
		if (marker != null && marker.isInfoWindowAutoOverturn()) {
		    boolean intersectsOthers = isInfoWindowOverlapping(true, window, overlay, otherOverlays);
		    if (intersectsOthers) {
		        return !isInfoWindowOverlapping(false, window, overlay, otherOverlays);
		    }
		}
		return false;
	}

	/**
	 * A tap counts only if the overlay is non-null, ready and interactive, its hitTest passes, and
	 * a renderer registered for its exact class accepts the tap. The renderer receives the tap
	 * converted to a geographic point.
	 */
	private boolean isOverlayTapped(BaseOverlay overlay, float x, float y) {
		boolean result = false;
		if (overlay == null || !overlay.isReady() || (!overlay.isInteractive())) {
			return result;
		}

		result = overlay.hitTest(x, y);
		if (result) {
			OverlayRenderer renderer = mOverlayRenderers.get(overlay.getClass());
			if (renderer != null) {
				result = renderer.handleTap(overlay, true, getEngine().getProjection().toGeoPoint(new DoublePoint(x, y)));
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * markerOnly picks the window's normal screen bounds, otherwise its overturned bounds. The
	 * loop skips the owner marker by instance id and markers whose display level is not in 1 up to
	 * the owner's level. Example: with an owner level of 3, neighbours at level 0 or 4 are ignored
	 * and those at 1 to 3 are tested.
	 */
	private boolean isInfoWindowOverlapping(boolean markerOnly, InfoWindow window, MarkerOverlay overlay, List<MarkerOverlay>  otherOverlays) {
		Projection2 projection = getEngine().getProjection();
		String instanceId = overlay.getInstanceId();
		int displayLevel = overlay.marker.getDisplayLevel();
		Rect received = markerOnly ? window.getScreenBounds(projection) : window.getOverturnBounds(projection);
		boolean intersect = false;
		for (MarkerOverlay cOverlay : otherOverlays) {
			if (TextUtils.equals(cOverlay.getInstanceId(), instanceId)) {//overlap with myself
				continue;
			}

			
			Marker redirectMarker = cOverlay.marker;
			if (redirectMarker == null) {
				continue;
			}
			int level = redirectMarker.getDisplayLevel();
			if (level <= 0 || level > displayLevel) {
				continue;
			}

			Rect ownerBouns = cOverlay.getBounds();
			if (intersects(received, ownerBouns)) {
				intersect = true;
				break;
			}
		}
		return intersect;
	}

	/**
	 * Runs under mLock on the GL thread, so overlays cannot be added or removed halfway through a
	 * frame.
	 */
	private void drawOverlays(GL10 gl) {
		synchronized (mLock) {
			Iterator<BaseOverlay> i = mOverlays.iterator();
			BaseOverlay selectedOverlay = null;
			while (i.hasNext()) {
				BaseOverlay overlay = i.next();
				if (overlay != null) {
					if (TextUtils.equals(overlay.getInstanceId(), mSelectedId)) {
						// hold on to the selected overlay to draw later because
						// it needs to be always on top
						if (overlay.isReady() || mForceDrawSelected) {
							selectedOverlay = overlay;
						} else {
							// A selected overlay that is not ready yet, with forcing off, is asked
							// to resume and skipped for this frame.
							overlay.onResume();
						}
					} else {
						// Polygons need the engine's draw context and projection; every other
						// overlay draws itself from the GL handle alone.
						if (overlay instanceof PolygonOverlay) {
							((PolygonOverlay)overlay).draw(getEngine().getDrawContext(), getEngine().getProjection(), gl);
						} else {
							overlay.onDrawFrame(gl);
						}						
					}
				}
			}
			// draw the selected overlay later so that it will always be on the top
			if (selectedOverlay != null) {
				selectedOverlay.onDrawFrame(gl);
			}
			// Indoor content is drawn after every regular overlay, and the info window is drawn
			// after the indoor content.
			drawIndoorOverlay(gl);
			if (mInfoWindow != null && mInfoWindow.isVisible() && selectedOverlay != null) {
				final MarkerOverlay markerOverlay = (MarkerOverlay)selectedOverlay;
				// Only a tracking marker copies its size, offset, anchoring, position and options
				// to the info window each frame.
				if (markerOverlay != null && markerOverlay.isTracking()) {
	                mInfoWindow.setBounds(markerOverlay.getWidth(), markerOverlay.getHeight(), markerOverlay.getOffsetX(), markerOverlay.getOffsetY());
	                mInfoWindow.setScreenAnchored(markerOverlay.isScreenAnchored());
	                mInfoWindow.setPosition(markerOverlay.getPosition());
	                mInfoWindow.applyOptions(markerOverlay.getOptions());
	                if (markerOverlay.isScreenAnchored() && !markerOverlay.isScreenPositionSet()) {
	                    Point screenP = markerOverlay.getScreenPoint();
	                    mInfoWindow.setScreenPosition(screenP.x, screenP.y);
	                }
				}
                // Collects the marker overlays from mMarkers so overlap tests run only against
                // markers.
                List<MarkerOverlay> otherMarkerOverlays = new ArrayList<MarkerOverlay>();
                for (BaseOverlay markerO : mMarkers) {
                        if (markerO instanceof MarkerOverlay) {
                            otherMarkerOverlays.add((MarkerOverlay)markerO);
                        }
                }
				mInfoWindow.setAnchor(markerOverlay.getAnchorOffset(false), markerOverlay.getAnchorOffset(true));
                boolean overturn = shouldOverturnInfoWindow(mInfoWindow, markerOverlay, otherMarkerOverlays);				
    			mInfoWindow.setVisible(true);
				mInfoWindow.onDrawFrame(gl);
			}
		}
		
	}

	/**
	 * Callers hold mLock, since mIndoorOverlay is otherwise read and written under that lock.
	 */
	private void drawIndoorOverlay(GL10 gl) {
		if (mIndoorOverlay != null) {
			Projection2 projection2 = getEngine().getProjection();
			DrawContext drawContext = getEngine().getDrawContext();
			mIndoorOverlay.draw(drawContext, projection2);
		}
	}
	
	/**
	 * Must run on the GL thread after the frame is drawn, because glReadPixels reads the current
	 * framebuffer. Size comes from mScreenWidth and mScreenHeight, which onSurfaceChanged keeps
	 * equal to the surface.
	 */
	private void captureSnapshot(GL10 gl) {
		if (gl == null) {
			return;
		}
		
		final int w = mScreenWidth;
		final int h = mScreenHeight;
		int snapshotBuffer[] = new int[w * h];
		int outputBuffer[] = new int[w * h];
	    IntBuffer intBuffer = IntBuffer.wrap(snapshotBuffer);
	    intBuffer.position(0);
	    gl.glReadPixels(0, 0, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, intBuffer);

	    // flip vertically and swap the red and blue channels
	    int offset1, offset2;
	    for (int i = 0; i < h; i++) {
	        offset1 = i * w;
	        // GL rows start at the bottom, so row i is written to row h-i-1. Example: with h = 4,
	        // row 0 goes to row 3.
	        offset2 = (h - i - 1) * w;
	        for (int j = 0; j < w; j++) {
	            int texturePixel = snapshotBuffer[offset1 + j];
	            // Example: 0xFF112233 keeps 0xFF002200, moves 0x33 to the red slot and 0x11 to the
	            // low byte, giving 0xFF332211.
	            int blue = (texturePixel >> 16) & 0xff;
				int red = (texturePixel << 16) & 0x00ff0000;
				int pixel = (texturePixel & 0xff00ff00) | red | blue;
	            outputBuffer[offset2 + j] = pixel;
	        }
	    }
		
		Bitmap bitmap = null;
		try {
			// On OutOfMemoryError the bitmap stays null and the handler receives a null message
			// object.
			bitmap = Bitmap.createBitmap(outputBuffer, w, h, mSnapshotConfig);
		} catch (OutOfMemoryError e) {
		}
		mSnapshotHandler.sendMessage(mSnapshotHandler.obtainMessage(0, bitmap));
	    // Cleared after sending so onDrawFrame takes one snapshot per requestSnapshot call.
	    mSnapshotHandler = null;
	}

	/**
	 * Resets both bounds to enabled, then clears at most one of them because of the else-if.
	 * Example: with a minimum of 3, a scale level of 3 disables zoom-out and leaves zoom-in
	 * enabled.
	 */
	public void updateZoomState() {
		int zoom = getEngine().getScaleLevel();
		mZoomInBound = true;
		mZoomOutBound = true;
		if (zoom <= mMinZoomLevel) {
			mZoomOutBound = false;
		} else if (zoom >= ZoomUtil.clampZoom(mMaxZoomLevel)) {
			mZoomInBound = false;
		}
		if (mCameraCallback != null) {
			CameraEvent event = new CameraEvent();
			event.type = 0;
			event.zoomInEnabled = mZoomInBound;
			event.zoomOutEnabled = mZoomOutBound;
			mCameraCallback.onCameraChanged(event);
		}
	}

	/**
	 * Re-sends the last zoom-bound flags without querying the engine again.
	 */
	public void notifyCameraState() {
		if (mCameraCallback != null) {
			CameraEvent event = new CameraEvent();
			event.type = 0;
			event.zoomInEnabled = mZoomInBound;
			event.zoomOutEnabled = mZoomOutBound;
			mCameraCallback.onCameraChanged(event);
		}
	}

    public MapStyle getMapStyle() {
        return mMapStyle;
    }
	

	public CompassView getCompassView() {
		return mCompassView;
	}
	

	/**
	 * Computed once, from the configured center pixel or half the screen, and cached. Later calls
	 * return the same object until setCenterE6 changes its coordinates.
	 */
	public GeoPoint getCenterGeoPoint() {
		if (mCenterGeoPoint == null) {
			if (mCenterX == Integer.MIN_VALUE) {
				mCenterX = mScreenWidth / 2;
			}
			if (mCenterY == Integer.MIN_VALUE) {
				mCenterY = mScreenHeight / 2;
			}
			DoublePoint pt = new DoublePoint(mCenterX, mCenterY);
			mCenterGeoPoint = getEngine().getProjection().toGeoPoint(pt);
		}
		return mCenterGeoPoint;
	}

	public int getOffsetX() {
		return mOffsetX;
	}

	public int getOffsetY() {
		return mOffsetY;
	}

	public int getCenterX() {
		return mCenterX;
	}

	public int getCenterY() {
		return mCenterY;
	}

	public MapDelegate getMapDelegate() {
		return mMapDelegate;
	}

    public void setMapStyle(MapStyle style) {
        mMapStyle = style;
    }

	public void setMapDelegate(MapDelegate delegate) {
		mMapDelegate = delegate;
	}

    public void setCameraCallback(CameraEvent.EventListener callback) {
		mCameraCallback = callback;
	}

	/**
	 * Null listeners are ignored and each observer is stored once; the list is created on the
	 * first add.
	 */
	public void addViewportObserver(ViewportObserver viewportListener) {
		if (viewportListener != null) {
			if (mViewportObservers == null) {
				mViewportObservers = new ArrayList<ViewportObserver>();
			}
			if (!mViewportObservers.contains(viewportListener)) {
				mViewportObservers.add(viewportListener);
			}
		}
	}

    private IndoorOverlay mIndoorOverlay;
    
    /**
     * A null argument is ignored; clearIndoorOverlay is the way to remove the overlay.
     */
    public void setIndoorOverlay(final IndoorOverlay indoor) {
        if (indoor != null) {
            synchronized (mLock) { 
                mIndoorOverlay = indoor;
            }
        }
    }
    
    /**
     * Creates the layer, registers it and starts its location task only when none exists, so
     * repeated calls do nothing.
     */
    public void enableLocation() {
        if (mLocationLayer == null) {
            mLocationLayer = new LocationLayer(new LocationCallback(this));
            addLocationLayer(mLocationLayer);
            new LocationTaskStarter(getContext().getApplicationContext(), mLocationLayer).start();
        }
    }

    /**
     * Releases the layer and drops it, so isLocationEnabled returns false and a later
     * enableLocation builds a new one.
     */
    public void disableLocation() {
        if (mLocationLayer != null) {
            mLocationLayer.release();
            mLocationLayer = null;
        }
    }

    public boolean isLocationEnabled() {
        return mLocationLayer != null;
    }

	/**
	 * Center and scale level come from the engine, while the eight edge points are projected from
	 * the current view size.
	 */
	public MapRegion getMapRegion() {
		LatLngPoint[] edgePoints = getScreenEdgePoints();
		LatLngPoint center = CoordinateConverter.toLatLngPoint(getEngine().getCenter());
		float level = getEngine().getScaleLevel();
		if (mMapRegion == null) {
			mMapRegion = new MapRegion(center, edgePoints, level);
		} else {
			mMapRegion.set(center, edgePoints, level);
		}
		return mMapRegion;
	}

	// corners and edge midpoints of the view, clockwise from the top-left corner
	public LatLngPoint[] getScreenEdgePoints() {
		LatLngPoint[] edgePoints = new LatLngPoint[8];
		DoublePoint[] screenPoints = new DoublePoint[8];
		// Uses the view's own width and height. Example: for a 1080 by 1920 view, index 3 is the
		// pixel (1080, 960).
		float width = getWidth();
		float height = getHeight();
		screenPoints[0] = new DoublePoint(0.0, 0.0);
		screenPoints[1] = new DoublePoint(width / 2.0f, 0.0);
		screenPoints[2] = new DoublePoint(width, 0.0);
		screenPoints[3] = new DoublePoint(width, height / 2.0f);
		screenPoints[4] = new DoublePoint(width, height);
		screenPoints[5] = new DoublePoint(width / 2.0f, height);
		screenPoints[6] = new DoublePoint(0.0, height);
		screenPoints[7] = new DoublePoint(0.0, height / 2.0f);
		for (int i = 0; i < 8; i++) {
			edgePoints[i] = CoordinateConverter.toLatLngPoint(getEngine().getProjection().toGeoPoint(screenPoints[i]));
		}
		return edgePoints;
	}

	/**
	 * Reuses the stored X pivot so only the vertical pivot changes before the engine offset is
	 * reapplied.
	 */
	public void setPivotY(int pivotY) {
		mPivotY = pivotY;
		getEngine().setCenterOffset(mPivotX, mPivotY);
		requestRender();
	}

	/**
	 * Observers are notified first, then every overlay is flagged through markDirty under mLock.
	 */
	public void onViewportChanged(int x, int y) {
		if (mViewportObservers != null) {
			int count = mViewportObservers.size();
			for (int idx = 0; idx < count; idx++) {
				ViewportObserver observer = mViewportObservers.get(idx);
				if (observer != null) {
					observer.onViewportChanged(x, y);
				}
			}
		}
		if (mLock != null) {
			synchronized (mLock) {
				if (mOverlays != null) {
					for (BaseOverlay overlay : mOverlays) {
						overlay.markDirty();
					}
				}
			}
		}
	}

	/**
	 * Storage setup runs before the beacon is initialised and the map mode is chosen. Hand-drawn
	 * maps also switch location on.
	 */
	public void init(Context context, TencentMapOptions options) {
		initStorage(options);
		BeaconAPI.initBeacon(context);
		if (!getEngine().isAlternateModeEnabled()) {
			getEngine().setMapMode(0);
		} else {
			getEngine().setMapMode(5);
		}
		if (mHandDrawMapEnabled) {
			enableLocation();
		}
	}

	/**
	 * Only stores the request and forces a redraw; the capture happens in the next onDrawFrame and
	 * its result goes to the handler.
	 */
	public void requestSnapshot(Handler handler, Bitmap.Config config) {
		mSnapshotHandler = handler;
		mSnapshotConfig = config;
		getEngine().redraw();
	}

	public void setOnMapPoiClickListener(TencentMap.OnMapPoiClickListener listener) {
		mPoiClickListener = listener;
	}

    public void setSizeChangeListener(SizeChangeListener listener) {
		mSizeChangeListener = listener;
	}
	
	/**
	 * The dispatcher is created on the first listener added.
	 */
	public void addGestureListener(TencentMapGestureListener listener) {
		if (mGestureDispatcher == null) {
			mGestureDispatcher = new GestureDispatcher();
		}
		mGestureDispatcher.addListener(listener);
	}

	public void removeGestureListener(TencentMapGestureListener listener) {
		if (mGestureDispatcher != null) {
			mGestureDispatcher.removeListener(listener);
		}
	}

	public void putOverlayRenderer(Class<? extends BaseOverlay> overlayClass, OverlayRenderer renderer) {
		mOverlayRenderers.put(overlayClass, renderer);
	}
	
	/**
	 * Moves an overlay's list position to where zIndex would place it: before the first overlay
	 * with a greater z. The overlay's own z value is not changed here. Example: z values
	 * [1,2,3,5], moving index 1 to z 4 finds index 3, drops to 2 after removal, and gives
	 * [1,3,moved,5].
	 */
	public  void reorderOverlay(String instanceId, float zIndex) {
	    if (instanceId == null || instanceId.equals("")) {
	        return;
	    }
		synchronized (mLock) {
		    int len = mOverlays.size();
		    int pendingOrder = -1;
		    int finalInsertAt = len;
		    for (int idx = 0; idx < len; idx++) {
		        BaseOverlay readyOverlay = mOverlays.get(idx);
		        if (readyOverlay != null) {
		            if (finalInsertAt == len && readyOverlay.getZIndex() > zIndex) {
		                finalInsertAt = idx;
		            }
		            if (TextUtils.equals(readyOverlay.getInstanceId(), instanceId)) {
		                pendingOrder = idx;
		            }
		        }
		    }
		    if (pendingOrder != -1 && pendingOrder != finalInsertAt) {
		        // Removing the overlay first shifts every later index down by one, so a target
		        // after it is decremented.
		        if (finalInsertAt >= pendingOrder) {
		            finalInsertAt--;
		        }
		        BaseOverlay targetOverlay = mOverlays.remove(pendingOrder);
		        if (targetOverlay != null) {
		            mOverlays.add(finalInsertAt, targetOverlay);
		        }
		    }
		}
	}
	
	public void selectOverlay(String instanceId, boolean selected) {
	    selectOverlayWithOption(instanceId, selected, false);
	}
	
	/**
	 * When force is false, the given id becomes the selection. The info window is hidden when the
	 * resulting id is blank or force is true, whichever branch runs.
	 */
	public void selectOverlayWithOption(String instanceId, boolean selected, boolean force) {
		if (selected) {
			synchronized (mLock) {
				if (!force) {
					mSelectedId = instanceId;
				}
				if ((mSelectedId != null && mSelectedId.trim().length() == 0 || force)
						&& mInfoWindow != null) {
					mInfoWindow.hide();
				}				
			}
		} else {
			synchronized (mLock) {
				if (!force) {
					mSelectedId = instanceId;
				}
				// deselected
				if ((mSelectedId != null && mSelectedId.trim().length() == 0 || force)
						&& mInfoWindow != null) {
					mInfoWindow.hide();
				}
			}
		}
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, final int width, final int height) {
		super.onSurfaceChanged(gl, width, height);
		mScreenWidth = width;
		mScreenHeight = height;
		setCenter((int)(mScreenWidth * mCenterRatioX), (int)(mScreenHeight * mCenterRatioY));
		setOffset((int)(mScreenWidth * mOffsetRatioX), (int)(mScreenHeight * mOffsetRatioY));
		if (mSizeChangeListener != null) {
			mSizeChangeListener.onSizeChanged();
		}
	}


	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);
	}

	/**
	 * Returns true only when a marker is hit. An info-window hit yields an empty id, which is
	 * treated as no overlay, so the map long-click listener runs and the method returns false.
	 */
	public boolean onMapLongPress(float x, float y) {
		if (mMapTouchListener != null) {
			String instanceId = getOverlayIdAt(x, y);
			if (instanceId != null && instanceId.trim().length() != 0) {
				mMapTouchListener.onOverlayLongPress(instanceId);
				return true;
			}
		}

		if (mMapLongClickListener != null && mClickEnabled) {
			DoublePoint pt = new DoublePoint(x, y);
			LatLng latnleng = GeoConverter.toLatLng(getEngine().getProjection().toGeoPoint(pt));
			mMapLongClickListener.onMapLongClick(latnleng);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// The touch listener sees every raw event before the base view handles it.
		if (mMapTouchListener != null) {
			mMapTouchListener.onTouch(e);
		}
		return super.onTouchEvent(e);
	}

	
	/**
	 * Inserts before the first overlay whose z is greater than or equal to the new one, so a
	 * newcomer with equal z is drawn below existing peers. Example: z [1,3,3,5] plus z 3 gives
	 * index 1. A null overlay is rejected and false is returned.
	 */
	public boolean addOverlay(BaseOverlay overlay) {
		boolean didInsert = (overlay == null) ? false : true;
		if (didInsert) {
			synchronized (mLock) {
			    boolean inserted = false;
			    int len = mOverlays.size();
			    int insertAt = len;
				for (int idx = 0; idx < len; idx++) {
					BaseOverlay readyOverlay = mOverlays.get(idx);
					if (readyOverlay != null) {
	                    if (!inserted && readyOverlay.getZIndex() >= overlay.getZIndex()) {
	                        inserted = true;
	                        insertAt = idx;
	                    }					    
					}
				}
				mOverlays.add(insertAt, overlay);
				// Each overlay also joins exactly one sub-list by type, which is re-sorted so
				// onTap's reverse scan stays top-first.
				if (overlay instanceof MarkerOverlay) {
				    mMarkers.add(overlay);
				    Collections.sort(mMarkers, mOverlayComparator);
				} else if (overlay instanceof PolylineOverlay) {
				    mPolylines.add(overlay);  
				    Collections.sort(mPolylines, mOverlayComparator);
				} else {
				    mOtherOverlays.add(overlay);   
				    Collections.sort(mOtherOverlays, mOverlayComparator);
				}
			}
		}
		return didInsert;
	}

	@Override
	public boolean onDrawFrame(GL10 gl) {
		// Overlays are drawn before the base frame, and the snapshot is read after both are
		// finished.
		drawOverlays(gl);
		boolean drawn = super.onDrawFrame(gl);
		if (mSnapshotHandler != null) {
			captureSnapshot(gl);
		}
		return drawn;
	}
	

	/**
	 * The info window is returned only while a selection exists and its id matches. Otherwise this
	 * is a linear search of mOverlays returning the first match, or null.
	 */
	public BaseOverlay getOverlay(String instanceId) {
		synchronized (mLock) {
			BaseOverlay overlay = null;
			if (!mSelectedId.equals("") && mInfoWindow != null 
					&& TextUtils.equals(mInfoWindow.getInstanceId(), instanceId)) {
				overlay = mInfoWindow;
			} else {
				int count = mOverlays.size();
				for (int i = 0; i < count; i++) {
					BaseOverlay ovl = mOverlays.get(i);
					if (ovl != null && TextUtils.equals(ovl.getInstanceId(), instanceId)) {
						overlay = ovl;
						break;
					}
				}
			}
			return overlay;
		}
	}

	
	/**
	 * Only the first overlay with the id is removed, and destroyed when asked; it is then dropped
	 * from every sub-list. An empty or null id returns null without locking.
	 */
	public BaseOverlay removeOverlay(String instanceId, boolean destroy) {
		BaseOverlay toRemove = null;
		if (!TextUtils.isEmpty(instanceId)) {
			synchronized (mLock) {
				Iterator<BaseOverlay> i = mOverlays.iterator();
				while (i.hasNext()) {
					BaseOverlay each = i.next();
					if (each != null && TextUtils.equals(each.getInstanceId(), instanceId)) {
						toRemove = each;
						i.remove();
						if (destroy) {
							each.destroy();
						}
						break;
					}
				}
				if (toRemove != null) {
					mMarkers.remove(toRemove);
					mPolylines.remove(toRemove);
					mOtherOverlays.remove(toRemove);
				}
			}
		}
		return toRemove;
	}
	
	public OverlayRenderer removeOverlayRenderer(Class<? extends BaseOverlay> overlayClass) {
		OverlayRenderer removed = mOverlayRenderers.remove(overlayClass);
		return removed;
	}

	/**
	 * Emits an event only when the value changes. The scale reported is measured along the
	 * horizontal line through the middle of the screen.
	 */
	public void setRotation(int rotation) {
	    if (mRotation != rotation) {
	        mRotation = rotation;
			if (mCameraCallback != null) {
				CameraEvent event = new CameraEvent();
				event.type = 1;
				event.scaleLevel = getEngine().getScaleLevel();
				event.scale = getEngine().getProjection().measure(new Point(0, mScreenHeight/2), new Point(mScreenWidth, mScreenHeight / 2));
				mCameraCallback.onCameraChanged(event);
			}
	    }
	}
	
	/**
	 * Stores both pivots and pushes them to the engine as its center offset, then asks for a
	 * redraw.
	 */
	public void setPivot(int x, int y) {
		mPivotX = x;
		mPivotY = y;
		getEngine().setCenterOffset(x, y);
		requestRender();	
	}
	
	public void setClearInfoWindowOnTap(boolean clear) {
		mClearInfoWindowOnTap = clear;
	}
	
	/**
	 * The info window is tested first, under mLock, and only while something is selected. A hit
	 * calls the info-window listeners only when the selected marker's window is shown, and the tap
	 * counts as handled either way.
	 */
	public boolean onTap(float x, float y) {
	    boolean didTapInfoWindow = false;
	    boolean handled = false;
		Marker markerToClick = null;
		synchronized (mLock) {
			if (!mSelectedId.equals("") && mInfoWindow != null) {
				didTapInfoWindow = mInfoWindow.hitTest(x, y);
				if (didTapInfoWindow) {
					BaseOverlay selectedOverlay = getOverlay(mSelectedId);
					if (selectedOverlay != null) {
						markerToClick = ((MarkerOverlay)selectedOverlay).marker;
					}
				}
			}
		}
		
		if (didTapInfoWindow) {
			if (mInfoWindowClickListener != null) {
				if (markerToClick != null && markerToClick.isInfoWindowShown()) {
					mInfoWindowClickListener.onInfoWindowClick(markerToClick);
					mInfoWindowClickListener.onInfoWindowClickLocation(mInfoWindow.windowWidth, mInfoWindow.windowHeight, 
							mInfoWindow.clickX, mInfoWindow.clickY);
				}
			}
			handled = true;
		} else {
			synchronized (mLock) {
				int count = mMarkers.size();
				// Markers are scanned first, then the indoor overlay, then polylines, then others.
				// The first hit ends the tap so lower layers and the map listener are skipped.
				for (int idx = count-1; idx >= 0; idx--) {
					BaseOverlay each = mMarkers.get(idx);
					if (isOverlayTapped(each, x, y)) {
						handled = true;
						break;
					}
				}
				
				if (handled) {
					return handled;
				}
				
				if (mIndoorOverlay != null && mIndoorOverlay.hitTest(getEngine().getProjection(), x, y)) {
	                requestRender();
	                return true;
	            }
				
				count = mPolylines.size();
                for (int idx = count-1; idx >= 0; idx--) {
                    BaseOverlay polyline = mPolylines.get(idx);
                    if (isOverlayTapped(polyline, x, y)) {
                        handled = true;
                        break;
                    }
                }
				
                if (handled) {
                    return handled;
                }    

                count = mOtherOverlays.size();
                for (int idx = count-1; idx >= 0; idx--) {
                    BaseOverlay other = mOtherOverlays.get(idx);
                    if (isOverlayTapped(other, x, y)) {
                        handled = true;
                        break;
                    }
                }
                
                if (handled) {
                    return handled;
                }    
            }
			// Reached only when no overlay took the tap; the info window loses its highlight if
			// clearing on tap is enabled.
			if (mClearInfoWindowOnTap) {
				synchronized (mLock) {
					if (mInfoWindow != null) {
						mInfoWindow.setHighlighted(false);
					}
				}
			}
			if (mMapClickListener != null && mClickEnabled) {
				DoublePoint pt = new DoublePoint(x, y);
				LatLng latlng = GeoConverter.toLatLng(getEngine().getProjection().toGeoPoint(pt));
				mMapClickListener.onMapClick(latlng);
			}

			// After a plain map tap the indoor overlay is refreshed and a redraw is requested.
			synchronized(mLock) {
	            refreshIndoorOverlay();
	        }
	        requestRender();
		}
		return handled;
	}
	
	/**
	 * Returns an empty string for an info-window hit, the id of the top-most ready marker under
	 * the point, or null when nothing is hit. Only marker overlays are considered.
	 */
	public String getOverlayIdAt(float x, float y) {
		synchronized (mLock) {

			// info window is always on top hence chance to click first
			if (!mSelectedId.equals("") && mInfoWindow != null && mInfoWindow.hitTest(x, y)) {
				return "";
			}

			BaseOverlay overlay = null;
			String instanceId = null;
			for (int i = mOverlays.size() - 1; i >= 0; i--) {
				overlay = mOverlays.get(i);
				if (overlay != null && overlay.isReady() && overlay instanceof MarkerOverlay) {
					if (overlay.hitTest(x, y)) {
						instanceId = overlay.getInstanceId();
						break;
					}
				}
			}
			return instanceId;
		}
	}
	
	/**
	 * Coordinates are in millionths of a degree. A zero latitude or longitude leaves the cached
	 * center untouched; otherwise the cache is seeded from the engine center when absent and then
	 * overwritten.
	 */
	public void setCenterE6(int lat, int lng) {
		if (lat != 0 && lng != 0) {
			if (mCenterGeoPoint == null) {
				GeoPoint gp = getEngine().getCenter();
				mCenterGeoPoint = new GeoPoint(gp.getLatitudeE6(), gp.getLongitudeE6());
			}
			mCenterGeoPoint.setLatitudeE6(lat);
			mCenterGeoPoint.setLongitudeE6(lng);
		}
	}
	
	/**
	 * isInstance matches subclasses too. Each match is destroyed and removed from every list, and
	 * the redraw runs after the lock is released.
	 */
	public void removeOverlaysOfType(Class<? extends BaseOverlay> overlayType) {
		if (overlayType != null) {
			synchronized (mLock) {
				Iterator<BaseOverlay> i = mOverlays.iterator();
				while (i.hasNext()) {
					BaseOverlay ol = i.next();
					if (ol != null) {
						if (overlayType.isInstance(ol)) {
							ol.destroy();
							i.remove();
							mMarkers.remove(ol);
							mPolylines.remove(ol);
							mOtherOverlays.remove(ol);
						}						
					}
				}		
			}
			getEngine().redraw();
		}
	}
	
	public void setZoomEnabled(boolean enabled) {
		mZoomEnabled = enabled;
	}

	public void setCenter(int x, int y) {
		mCenterX = x;
		mCenterY = y;
	}
	
	public void setGestureEnabled(boolean enabled) {
		mGestureEnabled = enabled;
	}

	/**
	 * Gated by the click flag; the engine performs the double-tap action and reports whether it
	 * handled it.
	 */
	public boolean onDoubleTap(float x, float y) {
		if (!mClickEnabled) {
			return false;
		} else {
			return getEngine().handleDoubleTap(x, y);
		}
	}

	@Override
	public void resetRenderState() {
		// Also clears this class's frame counter and redraw flag on top of the base reset.
		super.resetRenderState();
		mFrameCount = 0;
		mNeedsRedraw = false;
	}
	
	/**
	 * Asks the engine which rendered element lies under the point. Only POIs reach the listener,
	 * which gets the name and, when the pixel converts, a position.
	 */
	public void onMapElementTapped(float x, float y) {
		TappedElement element = getEngine().getTappedElement(x, y);
		if (element != null) {
			// type 1: POI
			if (1 == element.type) {
				if (mPoiClickListener != null) {
					MapPoi mapPoi = new MapPoi();
					mapPoi.name = element.name;
					GeoPoint geoPoint = PixelConverter.toGeoPoint(element.pixelX, element.pixelY);
					if (geoPoint != null) {
						// E6 values become degrees by dividing by one million, e.g. 39916527
						// becomes 39.916527.
						mapPoi.position = new LatLng(geoPoint.getLatitudeE6()/1000000.0, geoPoint.getLongitudeE6()/1000000.0);
					}									
					mPoiClickListener.onClicked(mapPoi);
				}
			} else if (8 == element.type) {
			}
		}
	}
	
	public void setOffset(int x, int y) {
		mOffsetX = x;
		mOffsetY = y;
	}
	
	public void setScrollEnabled(boolean enabled) {
		mScrollEnabled = enabled;
	}
	
	public void setTiltEnabled(boolean enabled) {
		mTiltEnabled = enabled;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		getEngine().setEngineListener((MapEngineListener) null);
		BeaconAPI.destroyBeacon();
		mDestroyed = true;
	}
	
	public void setDoubleTapEnabled(boolean enabled) {
		mDoubleTapEnabled = enabled;
	}
	
	public void setClickEnabled(boolean enabled) {
		mClickEnabled = enabled;
	}
	
	/**
	 * The flag is stored locally and in the engine, then the map is redrawn to reflect it.
	 */
	public void setRotateEnabled(boolean rotateEnabled) {
		this.mRotateEnabled = rotateEnabled;
		getEngine().setRotateEnabled(rotateEnabled);
		getEngine().redraw();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Detaches the engine's camera-status listener only when enabled is true and hand-drawn maps
	 * are unsupported; every other case attaches it.
	 */
	public void setDataListenerEnabled(boolean enabled) {
        if (enabled && !isHandDrawSupported()) {
			getEngine().setCameraStatusListener((CameraStatusListener)null);
        } else {
			getEngine().setCameraStatusListener(mDataListener);
        }
	}
	
	public TouchHandler getTouchHandler() {
	    return mTouchHandler;
	}
	
	/**
	 * Returns null when the engine has no center. Bearing is brought into range, e.g. -90 becomes
	 * 270 and -450 becomes 270. Zoom is the scale level plus log2 of the scale, e.g. 15 with scale
	 * 1.5 is about 15.585, clamped to the minimum and the ZoomUtil-clamped maximum.
	 */
	public CameraPosition getCameraPosition() {
	    MapEngine engine = getEngine();
        GeoPoint centerGeoPoint = engine.getCenter();
        if (centerGeoPoint == null) {
            return null;
        }

        if (mCameraChangeListener == null && mViewportCallback == null) { 
            return null;
        }
	    
	    LatLng latLng = GeoConverter.toLatLng(centerGeoPoint);

	    float bearing = engine.getRotateAngle();
	    if (bearing < 0) {
	        bearing = bearing % 360 + 360;
	    }
	    float tilt = engine.getSkewAngle();
	    float zoom = (float) ((float) engine.getScaleLevel() + Math.log(engine.getScale())/Math.log(2.0));
	    if (zoom < mMinZoomLevel) {
	    	zoom = mMinZoomLevel;
	    } else if (zoom > ZoomUtil.clampZoom(mMaxZoomLevel)) {
	    	zoom = ZoomUtil.clampZoom(mMaxZoomLevel);
	    }
	    CameraPosition position = CameraPosition.builder()
	            .zoom(zoom)
	            .target(latLng)
	            .bearing(bearing)
	            .tilt(tilt)
	            .build();
	    return position;
	}

	/**
	 * Returns null when nothing is selected or the selected id no longer resolves to an overlay.
	 */
	public GeoPoint getSelectedMarkerPosition() {
		BaseOverlay selectedOverlay = null;
		GeoPoint geoPoint = null;
		synchronized (mLock) {
			if (mSelectedId != null && mSelectedId.trim().length() != 0) {
				selectedOverlay = getOverlay(mSelectedId);
			} else {
				selectedOverlay = null;
			}
			if (selectedOverlay != null) {
				geoPoint = ((MarkerOverlay)selectedOverlay).getPosition();
			}
		}
		return geoPoint;
	}
	
	public String getSelectedId() {
		synchronized (mLock) {
			return mSelectedId;
		}		
	}

	public IndoorOverlay getIndoorOverlay() {
		synchronized (mLock) {
			return mIndoorOverlay;
		}		
	}

	/**
	 * Destroys the overlay before dropping the reference, so it is not reused afterwards.
	 */
	public void clearIndoorOverlay() {
		synchronized (mLock) {
            if (mIndoorOverlay != null) {
                mIndoorOverlay.destroy();
                mIndoorOverlay = null;
            }
		}		
	}
	
	public void refreshIndoorOverlay() {
		synchronized (mLock) {
			if (mIndoorOverlay != null) {
				mIndoorOverlay.refresh();
			}
		}		
	}
	
	public boolean hasIndoorOverlay() {
        synchronized (this.mLock) {
            return mIndoorOverlay != null;
        }
    }
	
	/**
	 * Returns 0 when nothing is selected; otherwise the selected marker's anchor offset on the
	 * chosen axis.
	 */
	public int getSelectedMarkerOffset(boolean vertical) {
		BaseOverlay selectedOverlay = null;
		int offset = 0;
		synchronized (mLock) {
			if (mSelectedId != null && mSelectedId.trim().length() != 0) {
				selectedOverlay = getOverlay(mSelectedId);
			} else {
				selectedOverlay = null;
			}
			if (selectedOverlay == null) {
				offset = 0;
			} else {
				offset = ((MarkerOverlay)selectedOverlay).getAnchorOffset(vertical);
			}
		}
		return offset;
	}
	
	public OverlayRenderer getOverlayRenderer(Class<? extends BaseOverlay> overlayClass) {
		return mOverlayRenderers.get(overlayClass);
	}
	
	/**
	 * Returns the marker only for a MarkerOverlay with the id. An empty id, or an id held by
	 * another overlay type, returns null.
	 */
	public Marker getMarker(String instanceId) {
	    if (!StringUtil.isEmpty(instanceId)) {
    		synchronized (mLock) {
    			Iterator<BaseOverlay> i = mOverlays.iterator();
    			while (i.hasNext()) {
    				BaseOverlay each = i.next();
    				if (each.getInstanceId().equals(instanceId) && each instanceof MarkerOverlay) {
                        return ((MarkerOverlay)each).marker;
    				}
    			}
    		}
	    }
	    return null;
	}
	
	public boolean isRotateEnabled() {
		return mRotateEnabled;
	}
	
	public boolean isZoomEnabled() {
    	return mZoomEnabled;
    }
	
	public boolean isScrollEnabled() {
    	return mScrollEnabled;
    }
	
	public boolean isTiltEnabled() {
		return mTiltEnabled;
	}
	
	public boolean isDoubleTapEnabled() {
    	return mDoubleTapEnabled;
    }

	@Override
    public void onCompassClick() {
        getEngine().resetRotation();
        if (mCompassClickListener != null) {
            mCompassClickListener.onCompassClicked();
        }
    }
    
    

	/**
	 * Drops pending main-thread messages, forgets observers, destroys every overlay and clears all
	 * renderer registrations. Overlays must be added again before the map can show any.
	 */
	public void release() {
		if (mMainHandler != null) {
			mMainHandler.removeCallbacksAndMessages(null);
		}
		if (mViewportObservers != null) {
			mViewportObservers.clear();
			mViewportObservers = null;
		}
		clearOverlays();
		if (mOverlayRenderers != null) {
			mOverlayRenderers.clear();
		}
		
	}
	
}
