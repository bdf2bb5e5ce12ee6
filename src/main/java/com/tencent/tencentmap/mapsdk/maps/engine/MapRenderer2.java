/*
 * Wraps a native map engine and coordinates it with the camera, touch dispatcher, animator,
 * traffic layer, route labels and language listeners. The constructor builds the engine and its
 * helpers, but initEngine must run before drawing because it creates the GL queue, draw context,
 * data loader, traffic layer and animator. Each onDrawEngine call runs camera updates and queued
 * GL tasks under the mapEngine lock, ticks the engine, and draws when the engine or frameDirty
 * asks; a pending render task can replace the normal draw to snapshot one element into a bitmap.
 * onResume, onPause and onDestroy start, pause and tear down these parts.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

import com.tencent.map.lib.EngineConfig;
import com.tencent.map.lib.MapLanguage;
import com.tencent.map.lib.MapLog;
import com.tencent.map.lib.NameResolver;
import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.map.lib.gl.GLRenderQueue;
import com.tencent.map.lib.gl.JNICallback;
import com.tencent.map.lib.listener.MapLanguageChangeListener;
import com.tencent.map.lib.mapstructure.BlockRouteCityData;
import com.tencent.map.lib.mapstructure.MapRouteSectionWithName;
import com.tencent.map.lib.mapstructure.MaskLayer;
import com.tencent.map.lib.mapstructure.Polygon2D;
import com.tencent.map.lib.mapstructure.TappedElement;
import com.tencent.map.lib.util.SimpleCache;
import com.tencent.map.lib.util.SystemUtil;

import java.lang.ref.WeakReference;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import javax.microedition.khronos.opengles.GL10;

/**
 * 
 * 引擎渲染器，可以渲染引擎生成的纹理
 * 
 */
public class MapRenderer2 implements MapEngine,ZoomListener{

    /**
     * Created in the constructor; package-private, which lets the render callback in this package
     * read it. It is also the monitor held while the camera steps a frame, queued GL tasks run and
     * overlays are drawn.
     */
    NativeEngine mapEngine;
    
    private LanguageDispatcher languageDispatcher;

    private EngineParams engineParams;
    private MapCamera camera;
    private TouchDispatcher mapDrawer;
    private DrawContext frameHandler;
    /**
     * Created only in initEngine, so onSurfaceDraw does nothing before that call.
     */
    GLRenderQueue glRenderer;
    /**
     * onResume checks for a cleared reference before notifying the view.
     */
    private WeakReference<MapEventCallback> viewRef;
    private String engineName;

    private Rect clipRect;
    private Rect screenRect;

    private MapAnimator animator;
    // 在GL线程中执行的任务队列
    private LinkedBlockingQueue<RenderCallback> pendingTasks;

    // 需要重绘的标志
    private volatile boolean frameDirty = false;
    
    private DataLoader dataLoader;

    /**
     * True until the first onResume, which then starts the camera instead of resuming it;
     * onDestroy sets it back so the next resume starts the camera again.
     */
    private boolean firstFrame = true;
    private boolean zoomLocked = true;// 缩放锁定
    private boolean running = true;
    private Context appContext;
    private boolean overlayEnabled = false;

    /**
     * Size of the last viewport, used by setPivot to rescale the pivot; while a side is still
     * zero, setPivot leaves that axis unscaled.
     */
    private int viewWidth = 0, viewHeight = 0;
    /**
     * Pivot as fractions of the view, centred by default; kept so a viewport change can reapply
     * it.
     */
    private float pivotX = 0.5f, pivotY = 0.5f;
    private boolean pivotCentered = true;

    private int maxLevel = 18;
    private int defaultLevel = 14;
    private boolean needsReload;

    private TrafficLayer trafficLayer;
    private boolean trafficVisible;
    private NameResolver nameResolver;
    private EngineConfig engineConfig;
    /**
     * Maps a polygon id returned by the engine to its border line id; created on the first
     * addPolygon and read by highlightPolygon.
     */
    private SimpleCache<Integer, Integer> borderLineMap;
    private RenderQueue renderQueue;

    /**
     * Selects how zoomLocked and camera skew combine into the anti-alias flag: when true both must
     * hold, when false either one is enough. Only stored here; it takes effect on the next zoom
     * change or setZoomLocked call.
     */
    private boolean lockedZoom = false;
    private CameraStatus mapState;
    private GeoConverter2 gestureHelper;
    
    private LanguageListener routeOverlay;

    /**
     * Keeps the application context rather than the one passed in. The camera is created after the
     * engine and then handed to it; initEngine must still run before any drawing.
     */
    public MapRenderer2(Context context, MapEventCallback view) {
        this.appContext = context.getApplicationContext();
        this.viewRef = new WeakReference<MapEventCallback>(view);

        this.mapEngine = new NativeEngine(context, this);
        this.mapState = new CameraStatus(this);
        this.screenRect = new Rect();
        this.mapDrawer = new TouchDispatcher(this);
        this.gestureHelper = new GeoConverter2(mapState, this);
        this.camera = new MapCamera(this);
        this.mapEngine.setCamera(camera);
        this.renderQueue = new RenderQueue();
        this.pendingTasks = new LinkedBlockingQueue<RenderCallback>();
    }

    private void pauseMapEngine() {
        if (mapEngine != null) {
            mapEngine.pauseRendering();
        }
    }

    private void resumeMapEngine() {
        if (mapEngine != null) {
            mapEngine.resumeRendering();
        }
    }

    /**
     * Sends the viewport to the engine and records its size. onSizeChanged passes windowChanged
     * false, while setVisibleRect passes true so the stored pivot is recomputed against the new
     * view size.
     */
    private void setViewport(int left, int bottom, int width, int height, boolean windowChanged) {
        mapEngine.setViewport(left, bottom, width, height);

        viewWidth = width;
        viewHeight = height;

        if (windowChanged) {
            setPivot(pivotX, pivotY, pivotCentered);
        }
    }

    /**
     * Runs on the GL thread from onDrawEngine while the mapEngine lock is held. The early return
     * skips the loop when nothing is queued; otherwise tasks are polled until the queue is empty,
     * so tasks added during the drain also run this frame, and an exception from one task is
     * printed without stopping the rest.
     */
    private void runPendingTasks(GL10 gl) {
        if(pendingTasks.size() == 0){
            return;
        }
        
        boolean flag = true;
        while(flag) {
            RenderCallback task = pendingTasks.poll();
            if(task != null) {
                try {
                    task.onDraw(gl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                flag = false;
            }
        }
    }

    private void setEngineFlag(boolean antiAlias) {
        if (mapEngine != null) {
            mapEngine.setAntiAlias(antiAlias);
        }
    }

    public String getEngineName() {
        return engineName;
    }
    
    public boolean isAnimating() {
        return animator == null ? false : animator.isRunning();
    }
    
    public void stopAnimation() {
        if(animator != null && animator.isRunning()) {
            animator.stop();
        }
    }
    
    public EngineParams getEngineParams() {
        return engineParams;
    }
    
    public String getEngineVersion() {
        return mapEngine != null ? mapEngine.getVersion() : null;
    }
    
    /**
     * 增加剪影图层
     * 
     * @param red
     *            红色分量(按位)
     * @param green
     *            绿色分量(按位)
     * @param blue
     *            蓝色分量(按位)
     * @param alpha
     *            透明度[0~255]，0代表完全透明，255代表完全不透明
     * @param zIndex
     *            图层的绘制顺序（和其他覆盖物共用同一套zIndex体系） 该值仅影响显示优先级，不是实际地图层级
     * @return {@link MaskLayer} 对象的ID，-1则代表加载失败
     **/
    public int addMaskLayer(int red, int green, int blue, int alpha, int layer, float zIndex) {
        // Returns -1 without touching the engine or touch dispatcher when no engine exists.
        int id = -1;
        if (mapEngine != null) {    
            // Each channel and the alpha are clamped to 0..255, e.g. red 300 becomes 255 and alpha
            // -5 becomes 0.
            if (red < 0) {
                red = 0;
            }
            if (red > 255) {
                red = 255;
            }
            
            if (green < 0) {
                green = 0;
            }
            if (green > 255) {
                green = 255;
            }
            
            if (blue < 0) {
                blue = 0;
            }
            if (blue > 255) {
                blue = 255;
            }
            
            if (alpha < 0) {
                alpha = 0;
            }
            if (alpha > 255) {
                alpha = 255;
            }
            
            MaskLayer layerOptions = new MaskLayer();
            // The fourth slot holds 255 - alpha, so an opaque alpha of 255 is sent as 0 and a
            // fully transparent 0 as 255. The mask is sized to the full screen rect, not the
            // clipped viewport.
            layerOptions.color = new int[] { red, green, blue, 255 - alpha };
            if(screenRect != null){
                layerOptions.width = screenRect.width();
                layerOptions.height = screenRect.height();
            }
            layerOptions.zIndex = zIndex;
            layerOptions.layer = layer;

            // The engine's id is also registered with the touch dispatcher under the same layer.
            id = mapEngine.addMaskLayer(layerOptions);
            mapDrawer.addMaskLayer(id, layer);
        }
        return id;
    }
    
    /**
     * 查询图层信息
     * 
     * @param layer
     *            图层
     * @param isSpecialLayer
     *            是否特殊图层
     * @return 图层信息
     **/
    public int queryLayer(int layer, boolean isSpecialLayer) {
        // Returns -1 when no engine exists, otherwise the engine's answer unchanged.
        int result = -1;
        if (mapEngine != null) {
            result = mapEngine.queryLayer(layer, isSpecialLayer);
        }
        return result;
    }

    public int addPolygon(Polygon2D polygon) {
        int id = -1;
        if (mapEngine != null && polygon != null) {
            // Scales the caller's border width in place by screen density, e.g. 2 becomes 6 at
            // density 3; passing the same object again scales it again.
            polygon.borderWidth *= SystemUtil.getDensity(appContext);
            id = mapEngine.addPolygon(polygon);
            
            if(borderLineMap == null) {
                borderLineMap = new SimpleCache<Integer, Integer>();
            }
            // Records the border line id under the engine's id so highlightPolygon can pass both.
            borderLineMap.put(id, polygon.borldLineId);
        }
        return id;
    }
    
    /**
     * 获取当前选中地图元素
     * 
     * @param x
     *            x坐标
     * @param y
     *            y坐标
     * @return 框选元素
     **/
    public TappedElement pickTappedElement(float x, float y) {
        TappedElement element = null;
        if (mapEngine != null) {
            element = mapEngine.pickElement(x, y);
        }

        return element;
    }
    
    @Override
    public MapCamera getCamera() {          
        return camera;
    }
    
    public String getNameAt(GeoPoint geo) {
        // The resolver from the engine config is asked first, only once initEngine has set both; a
        // non-null name from it wins. Otherwise the engine is asked, and an empty string is
        // returned when there is no engine.
        String result = null;
        if (engineConfig != null && nameResolver != null) {
            result = nameResolver.resolveName(geo);
            if (result != null) {
                return result;
            }
        }
        result = "";
        if (mapEngine != null) {
            result = mapEngine.getNameAt(geo);
        }
        return result;
    }
    
    public List<Integer> queryLabels(Rect rect, int styleFilter) {
        return mapEngine.queryLabels(rect, styleFilter);
    }

    @Override
    public void onZoomChanged(double zoom) {
        // Skew counts only above 1E-10. With the default zoomLocked true and a flat camera,
        // lockedZoom false turns anti-aliasing on (true or false) while lockedZoom true turns it
        // off (true and false).
        boolean skewed = camera.getSkew() > 1E-10;
        if (lockedZoom) {
            setEngineFlag(zoomLocked && skewed);
        } else {
            setEngineFlag(zoomLocked || skewed);
        }

        // On devices not reported as low-performance, each zoom change on a skewed camera also
        // refreshes the engine's render state.
        if (!DeviceUtil.isLowPerformanceDevice()) {
            if (camera.isSkewed()) {
                this.mapEngine.updateRenderState();
            }
        }
    }
    
    /**
     * Stores the pivot as view fractions, then converts it about the centre by the screen-to-view
     * ratio before sending it. Example: y 0.75 with screen height 1000 and view height 800 gives
     * 0.5 - (0.5 - 0.75) * 1000 / 800 = 0.8125.
     */
    public void setPivot(float x, float y, boolean currentSize) {
        pivotX = x;
        pivotY = y;

        double xx = x, yy = y;
        if (screenRect != null) {
            if (viewHeight > 0) {
                yy = 0.5 - (0.5 - y) * screenRect.height() / viewHeight;
            }
            if (viewWidth > 0) {
                xx = 0.5 - (0.5 - x) * screenRect.width() / viewWidth;
            }
        }

        mapEngine.setPivot((float) xx, (float) yy, currentSize);
    }

    public void setTileLevel(final int level) {
        if (mapEngine != null) {
            mapEngine.setTileLevel(level);
        }
    }

    /**
     * 固定窗口大小 当窗口大小设置后,surface没有绑定窗口时
     * 
     * @param width
     *            窗口宽
     * @param height
     *            窗口高
     */
    public void onSizeChanged(final int width, final int height) {
        // Sets the full-screen rect and a matching viewport without recomputing the pivot, marks
        // the next frame for drawing, and lets the camera react to the new size.
        if (mapEngine != null) {
            frameDirty = true;
            screenRect.set(0, 0, width, height);
            setViewport(0, 0, width, height, false);
            camera.onSizeChanged();
        }
    }

    /**
     * 设置剪裁区域，相对于screenRect。 通过剪裁，渲染可见区域，像toolbar，logo等，不被剪裁，用于判断点击事件。
     * 但screenSize的大小还是全屏大小。
     * 
     * @param clipRect
     *            剪裁区域，相对于屏幕
     */
    public void setVisibleRect(final Rect clipRect) {
        if (this.screenRect == null || clipRect == null) {
            return;
        }
        this.clipRect = clipRect;

        // The clip rect's fields act as insets subtracted from the screen size. Example: screen
        // 1080x1920 with left 0, top 100, right 0, bottom 200 gives a 1080x1620 viewport whose
        // left-bottom corner is (0, 200); the pivot is then recomputed for it.
        int screenWidth = this.screenRect.width();
        int screenHeight = this.screenRect.height();
        final int width = screenWidth - clipRect.right - clipRect.left;
        final int height = screenHeight - clipRect.bottom - clipRect.top;

        setViewport(clipRect.left, clipRect.bottom, width, height, true);
    }


    // 指定 JNI 回调监听器
    public void setJniListener(JNICallback.FrameCallback listener) {
        if (mapEngine != null) {
            mapEngine.setCallback(listener);
        }
    }

    /**
     * The overloads differ only in callback type; each hands its listener to the engine's
     * setCallback for that type and is ignored without an engine.
     */
    public void setJniListener(JNICallback.CameraChangeCallback listener) {
        if (mapEngine != null) {
            mapEngine.setCallback(listener);
        }
    }

    public void setJniListener(JNICallback.TileLoadCallback listener) {
        if (mapEngine != null) {
            mapEngine.setCallback(listener);
        }
    }

    public void setJniListener(JNICallback.LabelCallback listener) {
        if (mapEngine != null) {
            mapEngine.setCallback(listener);
        }
    }

    public void setJniListener(JNICallback.IconCallback listener) {
        if (mapEngine != null) {
            mapEngine.setCallback(listener);
        }
    }

    public void setJniListener(JNICallback.MarkerCallback listener) {
        if (mapEngine != null) {
            mapEngine.setCallback(listener);
        }
    }
    
    public void addLanguageListener(MapLanguageChangeListener mapLanguageChangeListener) {
        // The dispatcher is created lazily; it ignores null listeners and listeners already
        // registered.
        if(languageDispatcher == null) {
            languageDispatcher = new LanguageDispatcher();
        }
        languageDispatcher.add(mapLanguageChangeListener);
    }

    /**
     * Work to run once on the GL thread: queueGlTask stores it and the next onDrawEngine runs it
     * before the engine ticks.
     */
    public interface RenderCallback {
        void onDraw(GL10 gl10);
    }

    public void queueGlTask(RenderCallback renderCallback) {
        // The queue has no capacity bound, so put does not wait for space; if the calling thread
        // is interrupted the task is not queued and only the trace is printed.
        try {
            pendingTasks.put(renderCallback);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置静态样式
     * 
     * @param styleFile
     *            样式文件
     */
    public void setMapStyle(String styleFile) {
        if (mapEngine != null) {
            mapEngine.setStyle(styleFile);
        }
    }
    
    public void setCityBlocks(List<BlockRouteCityData>data) {
        // The list goes straight to the engine with no null check.
        this.mapEngine.setBlockRouteCities(data);
    }
    
    /**
     * 显示导航线路
     */
    public void showRoute(List<MapRouteSectionWithName> sections, List<GeoPoint> polyline) {
        // The route listener is created on first use and registers itself for language changes, so
        // the shown route names are redrawn or cleared when the map language changes.
        if (routeOverlay == null) {
            routeOverlay = new LanguageListener();
        }
        routeOverlay.show(sections, polyline);
    }

    public void onSurfaceDraw(GL10 gl) {
        if (mapEngine != null && glRenderer != null) {
            glRenderer.onDrawFrame();
        }
    }
    
    /**
     * 是否显示实时路况
     * 
     * @param show
     **/
    public void setTrafficVisible(boolean show) {
        // Ignored until initEngine has created the traffic layer. Showing traffic pauses engine
        // rendering before enabling the layer; hiding resumes rendering before disabling it. The
        // stored flag also decides whether onResume and onPause touch the layer.
        if (trafficLayer == null) {
            return;
        }
        trafficVisible = show;
        if (trafficVisible) {
            pauseMapEngine();
            trafficLayer.enable();
        } else {
            resumeMapEngine();
            trafficLayer.disable();
        }
    }
    
    /**
     * 初始化地图引擎
     * 
     * @param context
     *            上下文
     * @param engineConfig
     *            地图配置
     * @param mapOptions
     *            地图展示配置
     * @return 初始化成功或失败
     * 
     * **/
    public boolean initEngine(Context context, EngineConfig engineConfig, MapOptions mapOptions) {
        // engineConfig must not be null. Its logger, when present, replaces the global MapLog
        // logger before the first log line.
        this.engineConfig = engineConfig;
        if(this.engineConfig.getLogConfig() != null) {
            MapLog.logger = this.engineConfig.getLogConfig().getLogger();
        }
        MapLog.log("initEngine");
        
        engineParams = engineConfig.getEngineParams();

        mapEngine.setCallbackHandler(engineConfig.getCallbackHandler());

        // The GL queue must exist before the draw context built below, which receives it.
        glRenderer = new GLRenderQueue(100);

        nameResolver = engineConfig.getNameResolver();
        dataLoader = new DataLoader(context, this, engineParams, nameResolver);
        final String screenConfigPath = engineParams.getScreenConfigPath();
        final String assertPath = engineParams.getAssetPath();
        final String mapStylePath = engineParams.getMapStylePath();

        // The data loader is told when native initialisation starts and ends; the init result is
        // returned only after all remaining setup has run, even when it failed.
        dataLoader.onInitStart();
        boolean ret = mapEngine.init(context, dataLoader, screenConfigPath, assertPath, mapStylePath, 2.0f);
        dataLoader.onInitEnd();

        frameHandler = new DrawContext(this, glRenderer, mapEngine);

        // Traffic layer and animator are created only when missing, so a repeated init keeps the
        // existing ones.
        if (trafficLayer == null) {
            trafficLayer = new TrafficLayer(this, mapOptions);
        }

        if (animator == null) {
            animator = new MapAnimatorImpl(this, this.engineConfig.getCallbackHandler());
        }
        mapEngine.updateRenderState();
        // 设置点缩放
        mapEngine.setPointScale(true);
        mapEngine.setMinScaleLevel(CameraStatus.ScaleLevel.MIN_LEVEL);
        mapEngine.setMaxScaleLevel(CameraStatus.ScaleLevel.MAX_LEVEL);
        // Anti-aliasing starts off; registering this renderer as zoom listener lets onZoomChanged
        // update it from then on.
        setEngineFlag(false);
        camera.addZoomListener(this);
        return ret;
    }

    public String getAddressAt(final GeoPoint geo) {
        String result = null;
        if (mapEngine != null) {
            result = mapEngine.getAddressAt(geo);
        }
        return result;
    }
    
    @Override
    public WeakReference<MapEventCallback> getWeakView() {
        return viewRef;
    }

    /**
     * 高亮展示
     * 
     * @param id
     *            ID
     */
    public void highlightPolygon(int id) {
        if (mapEngine != null && borderLineMap != null) {
            int borderLineId = 0;
            if(borderLineMap.get(id) != null) {
                borderLineId = borderLineMap.get(id);
            }
            mapEngine.highlightPolygon(id, borderLineId);
        }
    }
    
    /*
     * 固定窗口大小
     */
    public void setScreenSize(final int width, final int height) {
        // Only records the screen size; unlike onSizeChanged it neither updates the viewport nor
        // marks the frame for drawing, though setPivot and nextTask read this size afterwards.
        if (this.screenRect != null) {
            this.screenRect.set(0, 0, width, height);
        }
    }
    
     public void removeLanguageListener(MapLanguageChangeListener mapLanguageChangeListener) {
         // Creates the dispatcher if needed so removal never meets a null dispatcher; unknown or
         // null listeners are ignored.
         if(languageDispatcher == null) {
             languageDispatcher = new LanguageDispatcher();
         }
         languageDispatcher.remove(mapLanguageChangeListener);
    }

    /**
     * 更新多边形，比如改变颜色等，主要用在相交的多边形
     * 
     * @param polygon
     **/
    public void updatePolygon(Polygon2D polygon) {
        if (mapEngine != null && polygon != null) {
            // Density scaling changes the caller's object in place, as in addPolygon.
            polygon.borderWidth *= SystemUtil.getDensity(appContext);
            mapEngine.updatePolygon(polygon);
        }
    }
    
    public void setCustomStyle(String styleFile) {
        if (mapEngine != null) {
            mapEngine.setCustomStyle(styleFile);
        }
    }

    public void setDebugMode(boolean debug) {    
        mapEngine.setDebugMode(debug);
    }

    /**
     * Per-frame entry on the GL thread; returns whether this call drew a frame.
     */
    public boolean onDrawEngine(GL10 gl) {
        boolean result = false;
        if (mapEngine != null) {
            // The camera step and queued tasks run holding the mapEngine lock, the same lock held
            // later while overlays are drawn and frameDirty is cleared.
            synchronized (mapEngine) {
                camera.onFrame();
                runPendingTasks(gl);
            }

            // 执行每帧要干的事情
            mapEngine.tick();
            
            // Draws when the engine needs a redraw or frameDirty was set by markDirty,
            // onSizeChanged, onResume, setMapMode or refreshLayers.
            result = mapEngine.needsRedraw() || frameDirty;
            if (result) {
                // nextTask returns the head render task after moving the camera to its bounds, or
                // null; with no task the normal map draw runs, otherwise only that task's element
                // is drawn.
                RenderTask task = renderQueue.nextTask(gl);
                if (task == null) {
                    mapDrawer.draw(frameHandler, gestureHelper);
                } else {
                    // 执行render队列渲染
                    if (renderQueue != null) {
                        renderQueue.runOverlay(gl, frameHandler, gestureHelper);
                    }
                }

                synchronized (mapEngine) {
                    mapEngine.drawOverlays();
                    frameDirty = false;
                }

                // A live task is finished, with its pixels read and callback run, once the engine
                // reports rendering complete or after 100 waiting frames; each frame before that
                // adds one to retryCount. A failed task only has its counter reset.
                if (renderQueue.isEmpty() == false && task != null) {
                    if (!task.isFailed()) {
                        if (mapEngine.isRenderComplete() || task.retryCount >= 100) {
                            task.retryCount = 0;
                            renderQueue.finishTask(gl, frameHandler, gestureHelper);
                        } else {
                            task.retryCount++;
                        }
                    } else {
                        task.retryCount = 0;
                    }
                }

                // endFrame runs only for drawn frames, while flush runs on every call once the
                // draw context exists.
                if (frameHandler != null) {
                    frameHandler.endFrame();
                }
            }
            if (frameHandler != null) {
                frameHandler.flush();
            }
        }
        return result;
    }
    
    @Override
    public TouchDispatcher getMapDrawer() {
        return mapDrawer;
    }
    
    /**
     * Marks the frame dirty so the new mode is drawn even if the engine does not request a redraw.
     */
    public void setMapMode(int mode) {
        if (mapEngine != null) {
            mapEngine.setMapMode(mode);
            frameDirty = true;
        }
    }
    
    /**
     * 设置图层透明度，alpha取值0~255，换算后的值为0时取1
     * 
     * @param layer
     *            要设置透明度的图层
     * @param alpha
     *            透明度值，0~255
     */
    public void setLayerAlpha(int layer, int alpha) {
        // Clamps to 0..255, inverts, and raises an inverted 0 to 1: alpha 255 is sent as 1, alpha
        // 100 as 155, alpha 0 as 255.
        if (mapEngine != null) {
            if (alpha < 0) {
                alpha = 0;
            }
            if (alpha > 255) {
                alpha = 255;
            }
            alpha = 255 - alpha;
            if (alpha == 0) {
                alpha = 1;
            }
            mapEngine.setLayerAlpha(layer, alpha);
        }
    }
    
    public void setEngineName(String name) {
        this.engineName = name;
    }

    public void setRotateEnabled(boolean enabled) {
        // The value is cached in overlayEnabled, so a repeated call with the same value is not
        // forwarded; setOverlayEnabled neither reads nor changes this field.
        if (overlayEnabled != enabled) {
            overlayEnabled = enabled;
            if (mapEngine != null) {
                mapEngine.setRotateEnabled(overlayEnabled);
            }
        }
    }
    
    @Override
    public Projection2 getGestureHelper() {
        return gestureHelper;
    }
    
    /**
     * 设置底图及覆盖图层文字显示等级，对倾斜地图有效，文字等级不小于底图等级。
     * 
     * @param labelLevel
     *            文本显示等级
     */
    public void setLabelLevel(int labelLevel) {
        if (mapEngine != null) {
            mapEngine.setLabelLevel(labelLevel);
        }
    }
    
    /**
     * 设置底图文字标注的偏移
     * 
     * @param horizontal
     *            水平标注偏移
     * @param verticle
     *            垂直标注偏移
     */
    public void setLabelOffset(int horizontal, int verticle) {
        if (mapEngine != null) {
            mapEngine.setLabelOffset(horizontal, verticle);
        }
    }
    
    /**
     * 设置地图缩放是否禁用
     * 
     * @param locked
     *            是否禁用
     */
    public void setZoomLocked(boolean locked) {
        // Uses the same combination rule as onZoomChanged, but tests skew with camera.isSkewed
        // instead of the 1E-10 threshold.
        zoomLocked = locked;
        if (lockedZoom) {
            setEngineFlag(zoomLocked && camera.isSkewed());
        } else {
            setEngineFlag(zoomLocked || camera.isSkewed());
        }
    }

    @Override
    public CameraStatus getMapState(){
        return mapState;
    }
    
    public void setLockedZoom(boolean locked) {
        this.lockedZoom = locked;
    }
    
    /**
     * 设置偏移值
     * 
     * @param horizontal
     *            水平方向偏移
     * @param vertical
     *            垂直方向偏移
     */
    public void setPanOffset(int horizontal, int vertical) {
        if (mapEngine != null) {
            mapEngine.setPanOffset(horizontal, vertical);
        }
    }
    
    @Override
    public NativeEngine getNativeEngine() {
        return mapEngine;
    }
    
    /**
     * 设置底图是否为缓冲模式
     * 
     * @param isBufferMode
     *            底图是否为缓冲模式
     */
    public void setBufferMode(boolean isBufferMode) {
        if (mapEngine != null) {
            mapEngine.setBufferMode(isBufferMode);
        }
    }
    
    @Override
    public Rect getScreenRect() {
        return screenRect;
    }

    /**
     * 设置相机是否可操作
     */
    public void setCameraLocked(boolean isLocked) {
        camera.setLocked(isLocked);
    }
    
    @Override
    public float getDensity() {
        // Falls back to 1.0 once onDestroy has cleared the application context.
        return appContext == null ? 1.0f : SystemUtil.getDensity(appContext);
    }
    
    /**
     * 设置动画是否开启
     */
    public void setAnimationEnabled(boolean enabled) {
        // Ignored before initEngine has set engineConfig; otherwise the animator is created if
        // missing and then enabled or disabled.
        if (engineConfig != null) {
            if (animator == null) {
                animator = new MapAnimatorImpl(this, engineConfig.getCallbackHandler());
            }
            animator.setEnabled(enabled);
        }
    }

    public NativeEngine getEngine(){
        return mapEngine;
    }
    
    /**
     * 设置是否显示文字标注
     * 
     * @param visible
     *            是否可见
     */
    public void setLabelVisible(boolean visible) {
        if (mapEngine != null) {
            mapEngine.setLabelVisible(visible);
        }
    }
    
    public void setOverlayEnabled(boolean enabled) {
        if (mapEngine != null) {
            mapEngine.setOverlayEnabled(enabled);
        }
    }

    public boolean generateTexture() {
        boolean result = false;
        if (mapEngine == null) {
            Log.e("Reconstruct", "mapEngine.generateTexture, mJNIWrapper is null");
            result = false;
        } else {
            result = mapEngine.generateTexture();
        }
        return result;
    }
    
    public Context getAppContext() {
        return appContext;
    }
    
    // 相机锁定是否打开过度动画
    public void setCameraAnimated(boolean enabled) {
        if (camera != null) {
            camera.setAnimated(enabled);
        }
    }

    /**
     * 处理生命周期之onResume
     */
    public void onResume() {
        // The first resume after construction or onDestroy starts the camera, later ones resume
        // it. The view is notified only if still referenced, the engine reloads only when
        // needsReload is set, and traffic resumes only when it is shown.
        if (mapEngine != null) {
            frameDirty = true;
            running = true;
            if (firstFrame) {
                camera.onStart();
                firstFrame = false;
            } else {
                camera.onResume();
            }
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().onEngineResume();
            }
            if (needsReload) {
                mapEngine.reload();
            }
            if (trafficVisible && trafficLayer != null) {
                trafficLayer.resume();
            }
            if (animator != null) {
                animator.resume();
            }
        }
    }
    
    /**
     * 处理生命周期之onPause
     */
    public void onPause() {
        // Clears frameDirty so no redraw is forced while paused, then pauses the animator before
        // the camera and engine, and traffic only when it is shown.
        if (mapEngine != null) {
            frameDirty = false;
            running = false;
            if (animator != null) {
                animator.pause();
            }
            camera.onPause();
            mapEngine.onPause();
            if (trafficVisible && trafficLayer != null) {
                trafficLayer.pause();
            }
        }
    }
    
    /**
     * 处理生命周期之onDestroy
     */
    public void onDestroy() {
        // Unregisters from zoom events and detaches the route listener from language changes
        // before the camera, animator, traffic layer and engine are destroyed. Resetting
        // firstFrame makes the next onResume start the camera again, and clearing appContext makes
        // getDensity return 1.0.
        camera.removeZoomListener(this);
        if(routeOverlay != null) {
            routeOverlay.detach();
        }
        camera.onDestroy();
        firstFrame = true;
        if (animator != null) {
            animator.destroy();
        }
        if (trafficLayer != null) {
            trafficLayer.destroy();
        }
        if (mapEngine != null) {
            mapEngine.destroy();
        }
        appContext = null;
    }

    
    public DataLoader getDataLoader() {
        return dataLoader;
    }
    
    public Rect getClipRect() {
        return clipRect;
    }
    
    /**
     * Forces the next onDrawEngine to draw even when the engine asks for no redraw.
     */
    public void markDirty() {
        frameDirty = true;
    }

    /**
     * 获取引擎当前绘制状态
     */
    public int getRenderState() {
        return mapEngine != null ? mapEngine.getRenderState() : -1;
    }
    
    public void resetEngine() {
        if (mapEngine != null) {
            mapEngine.reset();
        }
    }

    public void releaseEngine() {
        if (mapEngine != null) {
            mapEngine.release();
        }
    }
    
    @Override
    public String toString() {
        return mapState!=null?mapState.toString():"";
    }

    public boolean isTrafficVisible() {
        return trafficVisible;
    }

    public void clearRouteOverlay(){
        // Creates and registers the route listener even when no route was shown, then clears route
        // names in the engine and the stored route data.
        if(routeOverlay == null){
            routeOverlay = new LanguageListener();
        }
        routeOverlay.clear();
    }
    
    public void refreshLayers() {
        // Invalidates the camera and marks the frame dirty so the next onDrawEngine redraws.
        camera.invalidate();
        frameDirty = true;
    }
    
    public DrawContext getFrameHandler() {
        return frameHandler;
    }

    public String[] getCopyrightStrings() {
        return mapEngine != null ?  mapEngine.getCopyrights(): null;
    }
    
    public MapLanguage getLanguage(){
        // Engine language code 1 maps to English; any other code, or a missing engine, maps to
        // Chinese.
        if(languageDispatcher == null) {
            languageDispatcher = new LanguageDispatcher();
        }
        return languageDispatcher.currentLanguage();
    }
    
    /**
     * One snapshot request: the map rect the camera fits, the bitmap size, the element drawn alone
     * and the callback receiving the bitmap. A state of 0 means pending.
     */
    private class RenderTask {
        private int state;// 1 失败, 2 完成
        private int retryCount;// 最多重试100次
        private int width;
        private int height;
        private Rect rect;// 地图渲染区域
        private BitmapCallback callback;
        private Element element;

        public synchronized boolean isReady() {
            return state == 2;
        }

        /**
         * Also resets retryCount; removeTask checks isReady so a task is removed and the camera
         * restored at most once.
         */
        public synchronized void markReady() {
            state = 2;
            retryCount=0;
        }
        
        public boolean isFailed(){
            return state == 1;
        }
    }

    /**
     * 处理子线程的GLMapRenderer渲染 打印log的时候，注意是否是子线程中打log
     */
    private class RenderQueue {
        /**
         * Tasks are taken in list order from the head; the list is guarded by its own monitor,
         * while nextTask, runOverlay and finishTask lock the queue object itself.
         */
        private final ArrayList<RenderTask> tasks = new ArrayList<RenderTask>();
        /**
         * Task picked by the last nextTask; runOverlay and finishTask act on it, so they rely on
         * nextTask having returned a task this frame.
         */
        private RenderTask current;

        /**
         * <p/>
         * 从渲染器读Pixle出来转化成Bitmap
         */
        private Bitmap readPixels(GL10 gl, int width, int height) {
            // Reads a width by height block centred on the screen, e.g. width 500 on a 1080-wide
            // screen starts at x 290.
            int b[] = new int[width * height];
            int bt[] = new int[width * height];
            IntBuffer ib = IntBuffer.wrap(b);
            ib.position(0);
            gl.glReadPixels((screenRect.width() - width) / 2, (screenRect.height() - height) / 2, width, height, GL10.GL_RGBA,
                GL10.GL_UNSIGNED_BYTE, ib);
            // Red and blue bytes of each pixel are swapped to match Android's colour int layout,
            // and row i is written to row height - 1 - i, since OpenGL returns rows bottom first.
            for (int i = 0, k = 0; i < height; i++, k++) {// remember, that OpenGL
                // bitmap is incompatible
                // with Android bitmap
                // and so, some correction
                // need.
                for (int j = 0; j < width; j++) {
                    int pix = b[i * width + j];
                    int pb = (pix >> 16) & 0xff;
                    int pr = (pix << 16) & 0x00ff0000;
                    int pix1 = (pix & 0xff00ff00) | pr | pb;
                    bt[(height - k - 1) * width + j] = pix1;
                }
            }

            Bitmap result = null;
            try {
                // RGB_565 keeps no alpha channel.
                result = Bitmap.createBitmap(bt, width, height, Bitmap.Config.RGB_565);
            } catch (OutOfMemoryError e) {
                result = Bitmap.createBitmap(bt, width, height, Bitmap.Config.RGB_565);
            }
            return result;
        }


        private void removeTask(RenderTask task) {
            // Null or already-ready tasks are skipped. Otherwise the task is marked ready, removed
            // from the list, and the camera returned to the state saved by nextTask.
            if (task != null && !task.isReady()) {

                task.markReady();
                synchronized (tasks) {
                    tasks.remove(task);
                }
                camera.restoreState();
            }
        }

        private RenderTask peekTask() {
            synchronized (tasks) {
                return tasks.size() > 0 ? tasks.get(0) : null;
            }
        }

        // 取出第一个任务判断是否需要绘制
        public synchronized RenderTask nextTask(GL10 gl) {
            // A failed head task is removed and null returned, so this frame draws normally and
            // the next frame looks at the following task. Otherwise camera state is saved and the
            // task's rect is fitted into a zero-size target at the centred offset plus a 20 dp
            // margin, e.g. screen width 1080, task width 500 and density 3 give (1080 - 500) / 2 +
            // 60 = 350.
            RenderTask result = null;
            this.current = peekTask();
            if (current != null) {
                if (current.isFailed()) {
                    removeTask(current);
                } else {
                   result = current;
                   camera.saveState();
                   Rect bound = result.rect;
                   int w = result.width, h = result.height;
                   Rect screenRect = new Rect();
                   int margin = (int) (20f * SystemUtil.getDensity(appContext));
                   screenRect.left = screenRect.right = (MapRenderer2.this.screenRect.width() - w) / 2 + margin;
                   screenRect.top = screenRect.bottom = (MapRenderer2.this.screenRect.height() - h) / 2 + margin;
                   camera.moveToBounds(bound, screenRect);
                }
            }
            return result;
        }

        public synchronized void runOverlay(GL10 gl, DrawContext frameHandler, Projection2 gestureHelper) {
            // Draws only the current task's element, preparing it first when it is a
            // CustomDrawable, then flushes the draw context.
            if (mapEngine != null) {
                Element target = current.element;
                if (target != null) {
                    if (target instanceof CustomDrawable) {
                        ((CustomDrawable) target).prepare(frameHandler, gestureHelper);
                    }
                    target.draw(frameHandler, gestureHelper);
                }
                frameHandler.flush();
            }
        }

        public boolean isEmpty() {
            synchronized (tasks) {
                return tasks == null || tasks.isEmpty();
            }
        }

        public synchronized void finishTask(GL10 gl, DrawContext frameHandler, Projection2 gestureHelper) {
            // Pixels are read before removeTask restores the camera, so the bitmap shows the
            // task's bounds; the callback runs only if the task was not already marked ready.
            if (current != null && !current.isFailed()) {
                int w = current.width, h = current.height;
                // 截屏
                final BitmapCallback callback = current.callback;
                final Element target = current.element;
                final Bitmap bitmap = readPixels(gl, w, h);
                if (callback != null && !current.isReady()) {
                    callback.onBitmapReady(bitmap, target);
                }

                removeTask(current);
            }
        }
    }

    /**
     * Holds language listeners; the lock around each check-and-change keeps every listener
     * registered at most once.
     */
    private class LanguageDispatcher {

        private List<MapLanguageChangeListener> listeners = new CopyOnWriteArrayList<MapLanguageChangeListener>();

        public MapLanguage currentLanguage() {
            return mapEngine == null ? MapLanguage.LAN_CHINESE : mapEngine.getLanguage() == 1 ? MapLanguage.LAN_ENGLISH
                : MapLanguage.LAN_CHINESE;
        }

        public void add(MapLanguageChangeListener listener) {
            if (listener == null) {
                return;
            }
            synchronized (listeners) {
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }

        public void remove(MapLanguageChangeListener listener) {
            if (listener == null) {
                return;
            }
            synchronized (listeners) {
                if (listeners.contains(listener)) {
                    listeners.remove(listener);
                }
            }
        }

    }
    
    /**
     * Remembers the last route sections and polyline shown. Switching to Chinese shows them again;
     * any other language clears the engine's route names but keeps the lists, so switching back
     * restores them. The constructor registers it for language changes.
     */
    private class LanguageListener implements MapLanguageChangeListener {

        private List<MapRouteSectionWithName> routes;
        private List<GeoPoint> points;

        public LanguageListener() {
            addLanguageListener(this);
        }

        public void detach() {
            removeLanguageListener(this);
        }

        public void show(List<MapRouteSectionWithName> section, List<GeoPoint> polyline) {
            this.routes = section;
            this.points = polyline;

            mapEngine.showRouteNames(section, polyline);
        }

        /**
         * Dropping the stored lists means a later switch to Chinese shows no route names.
         */
        public void clear() {
            mapEngine.clearRouteNames();
            routes = null;
            points = null;
        }

        @Override
        public void onLanguageChange(MapLanguage language) {
            if (language == MapLanguage.LAN_CHINESE) {
                if (routes != null && points != null) {
                    mapEngine.showRouteNames(routes, points);
                }
            } else {
                mapEngine.clearRouteNames();
            }
        }

    }

}
