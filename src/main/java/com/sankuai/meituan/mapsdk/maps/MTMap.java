package com.sankuai.meituan.mapsdk.maps;

import android.graphics.Bitmap;
import android.support.annotation.IntDef;
import android.view.MotionEvent;
import android.view.View;

import com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource;
import com.sankuai.meituan.mapsdk.maps.interfaces.MapGestureListener;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.Circle;
import com.sankuai.meituan.mapsdk.maps.model.CircleOptions;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlay;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.MyLocationStyle;
import com.sankuai.meituan.mapsdk.maps.model.Polygon;
import com.sankuai.meituan.mapsdk.maps.model.PolygonOptions;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;
import com.sankuai.meituan.mapsdk.maps.model.Projection;
import com.sankuai.meituan.mapsdk.maps.model.Text;
import com.sankuai.meituan.mapsdk.maps.model.TextOptions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * MTMap is the class you interact with to modify the map. Change the map type,
 * enable/disable location, add markers and more. You get the MTMap by calling
 * {@link SupportMapFragment#getMap()} on a {@link SupportMapFragment}, or by
 * calling {@link MapView#getMap()} on a {@link MapView} or
 * {@link TextureMapView#getMap()} on a {@link TextureMapView}
 */
public abstract class MTMap {

    /**
     * The annotation is kept only in source, so it lets lint flag a literal outside the four
     * constants but adds nothing at run time; flag=false means the values are alternatives, not
     * bits to combine.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(flag=false,value={MAP_TYPE_NORMAL, MAP_TYPE_SATELLITE, MAP_TYPE_NIGHT, MAP_TYPE_NAVI})
    public @interface MapStyleType{}

    //sdk版本的四种地图类型
    public final static int MAP_TYPE_NORMAL = 1;//标准版
    /**
     * The values run 1 to 4 with no zero, so an unset int field of 0 is not one of the types.
     */
    public final static int MAP_TYPE_SATELLITE = 2;//卫星地图
    public final static int MAP_TYPE_NIGHT = 3;//夜间模式
    public final static int MAP_TYPE_NAVI = 4;//导航版

    /**
     * Changes the type of map tiles that are displayed. There are four map type
     * options:
     * <ul>
     * <li>{@link #MAP_TYPE_NORMAL} Basic maps</li>
     * <li>{@link #MAP_TYPE_SATELLITE} Satellite maps</li>
     * <li>{@link #MAP_TYPE_NIGHT} 夜间地图</li>
     * <li>{@link #MAP_TYPE_NAVI} 导航版</li>
     * </ul>
     *
     * @param type
     */
    public abstract void setMapType(@MapStyleType int type);

    /**
     * Specifies a listener to catch move-start, move-continue, and move-finish
     * events.
     *
     * @param listener
     *            Can be passed as null to remove a currently-attached listener.
     */
    public abstract void setOnCameraChangeListener(OnCameraChangeListener listener);

    /**
     * Return the currently active set of gesture-sensitivity settings for this
     * map. These settings control the gestures that are accepted by the map,
     * such as zooming and rotating.
     *
     * @return The {@link UiSettings} object for this map.
     */
    public abstract UiSettings getUiSettings();

    /**
     * The lowest zoom level allowed on the map, as set in
     * {@link #setMinZoomLevel(float)}.
     *
     * @return The lowest zoom level allowed on the map.
     */
    public abstract float getMinZoomLevel();

    /**
     * The highest zoom level allowed on the map, as set in
     * {@link #setMaxZoomLevel(float)}.
     *
     * @return The highest zoom level allowed on the map.
     */
    public abstract float getMaxZoomLevel();

    /**
     * Get the perspective transformation objects that convert between map screen
     * coordinates and geographic coordinates.
     *
     * @return The {@link Projection} object for mapping geographic coordinates
     *         to screen locations.
     */
    public abstract Projection getProjection();

    /**
     * Enables or disables the my-location layer. While enabled, the my-location
     * layer continuously draws an indication of a user's current location and
     * bearing, and displays UI elements that allow a user to interact with their
     * location (for example, centering the map on their location).
     * <p>
     * When false, the my-location layer is not visible.
     * </p>
     *
     * @param enabled
     */
    public abstract void setMyLocationEnabled(boolean enabled);

    /**
     * Sets the style of the "my location" dot. See
     * {@link MyLocationStyle}.
     */
    public abstract void setMyLocationStyle(MyLocationStyle locationStyle);

    /**
     * Gets the current position of the camera.
     */
    public abstract CameraPosition getCameraPosition();

    /**
     * Gets the current zoom level of map.
     *
     * @return returns The current zoom level of map.
     */
    public abstract float getZoomLevel();

    /**
     * Gets the location markers in current screen area.
     *
     * @return The location markers in current screen area.
     */
    public abstract List<Marker> getMapScreenMarkers();

    /**
     * Return the current center of map as a LatLng object. The center is the
     * geographical location currently displayed in the middle of the map.
     */
    public abstract LatLng getMapCenter();

    /**
     * Gets the actual distance that one screen pixel corresponds to.
     */
    public abstract float getScalePerPixel();

    /**
     * 点Marker对象，获得对应的框选列表
     */
    public abstract List<LatLng> getBounderPoints(Marker marker);

    /**
     * Stops whatever camera animation is running; no callback behaviour is declared here.
     */
    public abstract void stopAnimation();

    /**
     * Adds a polyline to the map.
     *
     * @param options
     *            A PolylineOptions object that defines the polyline appearance.
     * @return A Polyline object.
     */
    public abstract Polyline addPolyline(PolylineOptions options);

    /**
     * Adds a circle to this map .
     *
     * @param options
     *            A CircleOptions object that defines the circle.
     * @return A Circle object.
     */
    public abstract Circle addCircle(CircleOptions options);

    /**
     * Adds a heat map overlay to this map.
     *
     * @return A {@link com.sankuai.meituan.mapsdk.maps.model.HeatOverlay} object.
     */
    public abstract HeatOverlay addHeatOverlay(HeatOverlayOptions options);

    /**
     * Adds a marker to this map.
     *
     * @return A Marker object.
     */
    public abstract Marker addMarker(MarkerOptions options);

    /**
     * Adds a text to this map.
     *
     * @param options The text options.
     */
    public abstract Text addText(TextOptions options);

    /**
     * Adds a polygon to this map.
     *
     * @param options
     *            A PolygonOptions object that defines the polygon.
     * @return A Polygon object.
     */
    public abstract Polygon addPolygon(PolygonOptions options);

    /**
     * Removes all markers, polylines, and overlays from the map.
     */
    public abstract void clear();

    /**
     * Sets the icon of the location marker.
     */
    public abstract void setLocationMarkerIcon(BitmapDescriptor bitmapDescriptor);

    /**
     * Moves the map according to the update with an animation.
     *
     * @param update
     *            The change that should be applied to the map.
     */
    public abstract void animateCamera(CameraUpdate update);

    /**
     * Moves the map according to the update with an animation given a cancelable callback.
     *
     * @param update
     * @param callback
     */
    public abstract void animateCamera(CameraUpdate update, CancelableCallback callback);

    /**
     * Moves the map according to the update with an animation given a cancelable callback and a duration.
     *
     * @param update
     * @param duration
     * @param callback
     */
    public abstract void animateCamera(CameraUpdate update, long duration, CancelableCallback callback);

    /**
     * Moves the map according to the update.
     *
     * @param update
     *            The change that should be applied to the map.
     */
    public abstract void moveCamera(CameraUpdate update);

    /**
     * Sets a callback for marker click. you can see
     * {@link com.sankuai.meituan.mapsdk.maps.model.Marker}.
     *
     * @see OnMarkerClickListener
     */
    public abstract void setOnMarkerClickListener(OnMarkerClickListener listener);

    /**
     * Sets a callback for marker dragging. you can see
     * {@link com.sankuai.meituan.mapsdk.maps.model.Marker}.
     *
     *
     * @see OnMarkerDragListener
     */
    public abstract void setOnMarkerDragListener(OnMarkerDragListener listener);

    /**
     * Sets a callback for info window event.
     *
     * @see OnInfoWindowClickListener
     */
    public abstract void setOnInfoWindowClickListener(OnInfoWindowClickListener listener);

    /**
     * Sets a custom info window adapter for rendering info window. When an info
     * window is about to be rendered for map markers, your adapter's {@link
     * InfoWindowAdapter#getInfoWindow(Marker) getInfoWindow(Marker)}
     * and {@link InfoWindowAdapter#getInfoContents(Marker)
     * getInfoContents(Marker)} methods are called that allow you to customize
     * window appearance. Setting a {@link InfoWindowAdapter}
     * allows rendering of custom windows and overriding the default style in
     * which they're displayed.
     *
     * @see InfoWindowAdapter
     */
    public abstract void setInfoWindowAdapter(InfoWindowAdapter adapter);

    /**
     * Sets the minimum zoom level which may be used by the camera of the map.
     *
     * @param minZoom
     */
    public abstract void setMinZoomLevel(float minZoom);

    /**
     * Sets the maximum zoom level which may be used by the camera of the map.
     *
     * @param maxZoom
     */
    public abstract void setMaxZoomLevel(float maxZoom);

    /**
     * Screen Shot for map.
     *
     * @param listener
     */
    public abstract void getMapScreenShot(OnMapScreenShotListener listener);

    /**
     * Takes screen pixel coordinates, not a LatLng.
     */
    public abstract void setPointToCenter(int x, int y);

    /**
     * 设置地图Padding。
     */
    public abstract void setPadding(int defaultPaddingLeft, int defaultPaddingTop, int defaultPaddingRight,
                                    int defaultPaddingBottom);

    /**
     * map touch listener
     */
    public abstract void setOnMapTouchListener(OnMapTouchListener mapListener);

    /**
     * Only the map's LatLng reaches the listener, not the screen point.
     */
    public abstract void setOnMapClickListener(OnMapClickListener listener);

    /**
     * Like the click listener, this receives the LatLng of the press.
     */
    public abstract void setOnMapLongClickListener(OnMapLongClickListener listener);

    /**
     * Sets a callback for map loaded.
     */
    public abstract void setOnMapLoadedListener(OnMapLoadedListener listener);

    /**
     * 设置自定义的定位数据来源。
     * @param locationSource
     */
    public abstract void setLocationSource(LocationSource locationSource);

    /**
     * 设置地图手势监听事件
     * @param listener
     */
    public abstract void setMapGestureListener(MapGestureListener listener);

    /**
     * Listener interfaces nested here are distinct types from the touch listeners nested in
     * MapView and TextureMapView, even where their methods match.
     */
    public interface OnMapLoadedListener{
        /**
         * Called when the map has been loaded.
         */
        void onMapLoaded();
    }

    /**
     * A different type from MapView.OnMapTouchListener and TextureMapView.OnMapTouchListener; an
     * instance of one cannot be passed where another is expected.
     */
    public interface OnMapTouchListener {
            /**
             * 定义主地图手势触摸事件监听接口方法
             */
            public void onTouch(MotionEvent event);
    }


    public interface OnMapClickListener{
        /**
         * 单击地图回调
         * @param point 地图点击的坐标位置
         */
        void onMapClick(LatLng point);
    }
    public interface OnMapLongClickListener{
        /**
         * 长按地图回调
         * @param point 地图点击的坐标位置
         */
        void onMapLongClick(LatLng point);
    }

    /**
     * An implementer must provide both overloads, as this interface declares no default methods.
     */
    public interface OnMapScreenShotListener {
        /**
         * 对地图进行截屏回调, Bitmap为当前地图截取的界面
         *
         * @param bitmap
         *            地图截屏返回的图片
         */
        public void onMapScreenShot(Bitmap bitmap);

        /**
         * 对地图进行截屏回调, Bitmap为当前地图截取的界面
         *
         * @param bitmap
         *            地图截屏返回的图片
         * @param status
         *            截屏状态
         */
        public void onMapScreenShot(Bitmap bitmap, int status);
    }

    /**
     * Callback interface for listening to camera changes.
     */
    public interface OnCameraChangeListener {

        /**
         * Called repeatedly while the camera is changing position.
         *
         * @param position
         */
        void onCameraChange(CameraPosition position);

        /**
         * Called once the camera change ends, unlike onCameraChange, which fires repeatedly during
         * it.
         */
        void onCameraChangeFinish(CameraPosition position);
    }

    /**
     * Callback interface for a cancelable animation task.
     */
    public interface CancelableCallback {

        /**
         * Called when the animation task is finished.
         */
        void onFinish();

        /**
         * Called when the animation task is canceled.
         */
        void onCancel();
    }

    /**
     * A view callback that allows you to handle events triggered on an
     * InfoWindow.
     */
    public interface InfoWindowAdapter {
        /**
         * Defines the contents that replace the icon and background for the
         * info window. Return null and getInfoContents(Marker) will be
         * wrapped with a default background and shown.
         *
         * @param marker
         *            The Marker for which this info window is to be rendered.
         * @return The info window to show. null if not replacing the whole info
         *         window.
         */
        View getInfoWindow(Marker marker);

        /**
         * Defines the contents that stay the same and are placed inside the
         * info window frame. This will only be used if getInfoWindow(Marker)
         * returns null.
         *
         * @param marker
         *            The Marker for which this info window is to be rendered.
         * @return The info content to place inside the standard info window
         *         frame (replacing default contents).
         */
        View getInfoContents(Marker marker);
    }

    /**
     * Callback interface for when the
     * {@link Marker Marker} has been
     * clicked
     * <p>
     *
     */
    public interface OnMarkerClickListener {
        /**
         * Called each time a marker is clicked.
         *
         * @param marker
         *            The marker that was clicked.
         * @return true to indicate that the default behavior should not occur, i.e. stop the click
         *         event propagation. Events should almost always return false, which indicates that
         *         the default behavior runs.
         */
        boolean onMarkerClick(Marker marker);
    }

    /**
     * Callback interface for when dragging the
     * {@link Marker Marker}
     * <p>
     *
     */
    public interface OnMarkerDragListener {

        /**
         * Called during dragging the marker object.
         *
         * @param marker
         *            The {@link Marker} being dragged.
         */
        void onMarkerDrag(Marker marker);

        /**
         * Called after the drag finishes on the marker object, after the marker
         * has been moved to its final position.
         *
         * @param marker
         *            The {@link Marker} that was dragged.
         */
        void onMarkerDragEnd(Marker marker);

        /**
         * Called when the drag starts on the marker object.
         *
         * @param marker
         *            The {@link Marker} being dragged.
         */
        void onMarkerDragStart(Marker marker);

    }

    /**
     * Callback interface for accessing information window events such as click
     * on an info window.
     * <p>
     */
    public interface OnInfoWindowClickListener {

        /**
         * Called when an info window is clicked.
         *
         * @param marker
         *            The marker whose info window was clicked.
         */
        void onInfoWindowClick(Marker marker);

        /**
         * Called when an info window is clicked and have popviews for specify area.
         *
         * @param nStartX       The x position of the view's left top position on the mapview.
         * @param nStartY       The y position of the view's left top position on the mapview.
         * @param offsetY       The offsetY for pop window position to map view.
         */
        void onInfoWindowClickLocation(int nStartX, int nStartY, int offsetY, int plateOffsetY);
    }
}
