/*
 * Implements MapController on AMap: it converts the module's LatLng to AMap coordinates, draws
 * markers, circles, polygons and route overlays, moves the camera, and runs a location client and
 * route searches whose asynchronous results go to listeners set on it. The constructor disables
 * built-in UI controls and installs the my-location arrow style, which also records the arrow's
 * size in markerWidth and markerHeight; showLocation does nothing until both are positive.
 * locationMarker is the one drawn object it tracks: showLocation creates it once and then moves
 * it, and clearOverlays or clearMap drop it so the next showLocation draws it again.
 */
package com.sankuai.meituan.zcmap.map.impl.amap;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.sankuai.meituan.mtzcmap.R;
import com.sankuai.meituan.zcmap.LatLng;
import com.sankuai.meituan.zcmap.map.adapter.MapController;
import com.sankuai.meituan.zcmap.map.adapter.MapMarker;
import com.sankuai.meituan.zcmap.map.impl.amap.overlay.DriveRouteOverlay;
import com.sankuai.meituan.zcmap.map.impl.amap.overlay.WalkRouteOverlay;
import com.sankuai.meituan.zcmap.map.listener.AnimationCallback;
import com.sankuai.meituan.zcmap.map.listener.CameraChangeListener;
import com.sankuai.meituan.zcmap.map.listener.LocationChangeListener;
import com.sankuai.meituan.zcmap.map.listener.MarkerClickListener;
import com.sankuai.meituan.zcmap.map.listener.RouteSearchListener;

import java.util.ArrayList;
import java.util.List;

public class AMapController implements MapController {
    /**
     * Translucent fill shared by circles and polygons: alpha 50 of 255, roughly 20 percent opaque.
     */
    private final static int fillColor = Color.argb(50, 118, 212, 243);
    /**
     * Outline colour for the same shapes: alpha 180 of 255, roughly 71 percent opaque, drawn 3
     * wide.
     */
    private final static int strokeColor = Color.argb(180, 63, 145, 252);
    private Context context;
    private AMap aMap;
    /**
     * Null until the first startLocation; each later call stops and destroys the previous client
     * and creates a new one.
     */
    private AMapLocationClient locationClient;
    /**
     * Tip marker drawn by showLocation; it is null before the first call and after clearOverlays
     * or clearMap, which is what hasLocationMarker reports.
     */
    private Marker locationMarker;
    /**
     * Size of the location arrow bitmap, set in setupMyLocation; showLocation and
     * updateMarkerPosition skip all work unless both are positive, and addLocationMarker uses them
     * to size its invisible marker.
     */
    private int markerWidth, markerHeight;
    /**
     * Read when a search result arrives, not when the search starts, so the listener set last gets
     * it; null drops the result.
     */
    private RouteSearchListener routeSearchListener;
    /**
     * Read on each successful fix; null means fixes are dropped after the error check.
     */
    private LocationChangeListener locationChangeListener;

    /**
     * Package-private: instances come from ZCAMapViewAdapter.getMap. UI settings go first, then
     * the location style, so markerWidth and markerHeight are set before any showLocation call.
     */
    AMapController(Context context, AMap aMap) {
        this.context = context;
        this.aMap = aMap;
        configureUiSettings();
        setupMyLocation();
    }

    /**
     * UI属性设置
     */
    private void configureUiSettings() {
        // Hides the zoom buttons, the my-location button and the scale bar, and turns off rotate
        // gestures.
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
    }

    /**
     * ZCLatLng 集合转成 ALatLng 集合
     */
    private Iterable<com.amap.api.maps.model.LatLng> toAMapLatLngs(List<LatLng> latLngList) {
        // Copies into a new list in the same order; the caller must pass a non-null list with no
        // null elements, since each element is converted.
        List<com.amap.api.maps.model.LatLng> list = new ArrayList<>();
        for (LatLng latLng : latLngList) {
            list.add(latLng.toAmapLatLng());
        }
        return list;
    }

    /**
     * 设置开启定位功能
     */
    private void setupMyLocation() {
        // Styles AMap's own my-location layer; run by the constructor and again by each
        // startLocation, which therefore also re-enables the layer.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // This arrow bitmap is also the source of markerWidth and markerHeight.
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_location_arrow);

        markerWidth = descriptor.getWidth();
        markerHeight = descriptor.getHeight();

        myLocationStyle.myLocationIcon(descriptor);

        myLocationStyle.anchor(0.5f, 0.5f);
        // A transparent accuracy circle with zero stroke leaves only the arrow visible.
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.strokeWidth(0);
        myLocationStyle.myLocationType(5);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
    }

    /**
     * 更新位标注置
     */
    private void updateMarkerPosition(LatLng latLng) {
        // Moves an existing tip marker only; with no marker or a zero-sized arrow the call does
        // nothing, so it never creates one.
        if (markerWidth > 0 && markerHeight > 0 && locationMarker != null) {
            locationMarker.setPosition(latLng.toAmapLatLng());
        }
    }

    /**
     * Registered on the client by startLocation. Error code 0 means a valid fix, which is passed
     * on as a LatLng; any other code is only logged, and a null location is ignored. It never
     * moves locationMarker; the receiver must call showLocation for that.
     */
    private AMapLocationListener amapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    if (locationChangeListener != null) {
                        locationChangeListener.onLocationChanged(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()));
                    }
                } else {
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };

    private void unregisterLocationListener() {
        // Only detaches the listener; the client keeps running until stopLocation or the next
        // startLocation.
        if (locationClient != null && this.amapLocationListener != null) {
            locationClient.unRegisterLocationListener(this.amapLocationListener);
        }
    }

    /**
     * 坐标位置标识显示
     */
    private void addLocationMarker(LatLng latLng) {
        // The info window adapter is map-wide: any marker whose info window is shown gets a
        // freshly inflated tip_marker view, and the adapter is set again each time the tip marker
        // is re-created.
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return View.inflate(context, R.layout.tip_marker, null);
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });


        // The marker itself is an empty view the size of the arrow with a transparent background,
        // so nothing extra is drawn and the info window is placed against a box matching the
        // arrow, both anchored at the centre.
        View markerView = new View(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(markerWidth, markerHeight);
        markerView.setLayoutParams(params);
        // Context.getColor exists only from API 23 (M); older devices use the Resources method
        // instead.
        int color= Build.VERSION.SDK_INT>=Build.VERSION_CODES.M?
                context.getColor(android.R.color.transparent)
                :context.getResources().getColor(android.R.color.transparent);
        markerView.setBackgroundColor(color);

        locationMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(latLng.toAmapLatLng())
                .icon(BitmapDescriptorFactory.fromView(markerView)));

        // The tip is shown at once, as it is the marker's only visible part.
        locationMarker.showInfoWindow();
    }

    @Override
    public void setOnMarkerClickListener(final MarkerClickListener listener, final boolean isConsumed) {
        // A null listener removes any click handler from the map.
        if (listener == null) {
            aMap.setOnMarkerClickListener(null);
            return;
        }
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // getObject returns what addMarker stored with setObject; nothing is set on the
                // tip marker.
                listener.onMarkerClick(marker.getObject());
                // AMap treats a true return as handled and then skips its default click behaviour,
                // so isConsumed true yields false and lets the default run, while false suppresses
                // it.
                return !isConsumed;
            }
        });

    }

    @Override
    public MapMarker addMarker(LatLng position, View marker, float anchorX, float anchorY, Object object) {
        // Stays null when position or view is null, so callers must check the result.
        MapMarker mapMarker = null;
        if (position != null && marker != null) {
            // The view is rendered to a bitmap here; later changes to it need MapMarker.setIcon to
            // appear.
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(marker);
            Marker aMapMarker = aMap.addMarker(new MarkerOptions()
                    .anchor(anchorX, anchorY)
                    .position(position.toAmapLatLng())
                    .icon(descriptor));
            // This object is what MarkerClickListener.onMarkerClick receives for a tap on this
            // marker.
            aMapMarker.setObject(object);
            mapMarker = new AMapMarker(aMapMarker);
        }
        return mapMarker;
    }

    @Override
    public void clearOverlays() {
        // This removes every overlay, including the location marker, so locationMarker is reset.
        aMap.clear();
        locationMarker = null;
    }

    @Override
    public void animateCamera(LatLng position, float zoom) {
        // position must be non-null, as it is converted without a check.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position.toAmapLatLng(), zoom));
    }

    @Override
    public void addCircle(LatLng center, double radius) {
        // A null center draws nothing; radius is in metres, as the interface states.
        if (center != null) {
            aMap.addCircle(new CircleOptions()
                    .center(center.toAmapLatLng())
                    .radius(radius)
                    .strokeColor(strokeColor)
                    .fillColor(fillColor)
                    .strokeWidth(3));
        }
    }

    @Override
    public void addPolygon(List<LatLng> latLngList) {
        // A null or empty list draws nothing; otherwise the points form the outline in list order
        // with the shared colours.
        if (latLngList != null && !latLngList.isEmpty()) {
            PolygonOptions polygonOptions = new PolygonOptions();
            polygonOptions.addAll(toAMapLatLngs(latLngList));
            polygonOptions.strokeColor(strokeColor).fillColor(fillColor).strokeWidth(3);
            aMap.addPolygon(polygonOptions);
        }
    }

    @Override
    public void startLocation() {
        // Each call stops and destroys any client from an earlier call before making a new one.
        setupMyLocation();
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // The new client gets the same amapLocationListener, so locationChangeListener keeps
        // receiving fixes across restarts.
        locationClient = new AMapLocationClient(context);
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        //设置定位监听
        locationClient.setLocationListener(this.amapLocationListener);
        //设置定位模式为高精度模式
        //Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Requests a fix every 2000 ms, so while running the listener fires about every two
        // seconds.
        locationOption.setInterval(2000);
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    @Override
    public void stopLocation() {
        // Stops updates but keeps the client and its listener; the next startLocation destroys and
        // replaces it.
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    @Override
    public void clearMap() {
        // Same effect as clearOverlays: everything is removed, and locationMarker is reset so the
        // next showLocation adds the tip again.
        aMap.clear();
        locationMarker = null;
    }

    @Override
    public boolean hasLocationMarker() {
        return locationMarker != null;
    }

    @Override
    public void setMyLocationEnabled(boolean enable) {
        // Disabling also detaches the location listener from the client; enabling does not
        // reattach it, only startLocation does.
        aMap.setMyLocationEnabled(enable);
        if (!enable) {
            unregisterLocationListener();
        }
    }

    @Override
    public void setOnCameraChangeListener(final CameraChangeListener listener) {
        // Replaces any earlier camera listener; with a null listener the wrapper is still
        // installed and drops every event.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // Both callbacks pass only the camera target, converted to the module's LatLng;
                // zoom and tilt are not forwarded.
                if (listener != null && cameraPosition != null) {
                    LatLng latLng = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
                    listener.onCameraChange(latLng);
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (listener != null && cameraPosition != null) {
                    LatLng latLng = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
                    listener.onCameraChangeFinish(latLng);
                }
            }
        });
    }

    @Override
    public void zoomToBounds(List<LatLng> latLngList, int left, int top, int right, int bottom) {
        // A null or empty list leaves the camera where it is. A single point gives bounds of zero
        // size around that point.
        if (latLngList != null && !latLngList.isEmpty()) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < latLngList.size(); i++) {
                builder.include(latLngList.get(i).toAmapLatLng());
            }
            final LatLngBounds bounds = builder.build();
            // The four values are screen pixels kept clear on each side while the camera animates
            // to fit every point.
            aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, left, top, right, bottom));
        }
    }

    @Override
    public void searchRoute(int routeType, LatLng from, LatLng to) {
        // A new RouteSearch and listener are made on each call; results arrive later on the
        // listener, and this method returns at once.
        RouteSearch routeSearch = new RouteSearch(context);
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
                // A code of 1000 means the search succeeded. A result without paths calls only
                // onDriveNoRoute.
                if (errorCode == 1000) {
                    if (driveRouteResult != null && driveRouteResult.getPaths() != null
                            && driveRouteResult.getPaths().size() > 0) {
                        final DrivePath drivePath = driveRouteResult.getPaths()
                                .get(0);
                        // Only the first returned path is drawn, and the overlay object is not
                        // kept after this callback.
                        DriveRouteOverlay drivingRouteOverlay = new DriveRouteOverlay(aMap, drivePath, driveRouteResult.getStartPos(), driveRouteResult.getTargetPos(), null);
                        drivingRouteOverlay.setNodeIconVisibility(false);
                        drivingRouteOverlay.setColorfulLine(false);
                        drivingRouteOverlay.removeFromMap();
                        drivingRouteOverlay.addToMap();
                        drivingRouteOverlay.zoomToSpan();
                        // Found is reported only after the route is drawn and the camera is fitted
                        // to it.
                        if (routeSearchListener != null) {
                            routeSearchListener.onDriveRouteFound();
                        }
                    } else if (routeSearchListener != null) {
                        routeSearchListener.onDriveNoRoute();
                    }
                } else {// 获取驾车数据失败
                    // Any code other than 1000 counts as a failure and is passed on with a null
                    // message.
                    if (routeSearchListener != null) {
                        routeSearchListener.onDriveRouteFailed(errorCode, null);
                    }
                }
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
                // Unlike the drive branch, code 1000 always reports onWalkRouteFound, even when
                // the result has no paths and nothing is drawn.
                if (errorCode == 1000) {
                    if (walkRouteResult != null && walkRouteResult.getPaths() != null
                            && walkRouteResult.getPaths().size() > 0) {
                        final WalkPath walkPath = walkRouteResult.getPaths()
                                .get(0);
                        WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(aMap, walkPath, walkRouteResult.getStartPos(), walkRouteResult.getTargetPos());
                        walkRouteOverlay.setNodeIconVisibility(false);
                        walkRouteOverlay.removeFromMap();
                        walkRouteOverlay.addToMap();
                        walkRouteOverlay.zoomToSpan();
                    }
                    if (routeSearchListener != null) {
                        routeSearchListener.onWalkRouteFound();
                    }
                } else { // 获取步行数据失败
                    if (routeSearchListener != null) {
                        // Code 3003 is reported as no route; any other non-1000 code goes to
                        // onWalkRouteFailed with that code and a null message.
                        if (errorCode == 3003) {
                            routeSearchListener.onWalkNoRoute();
                        } else {
                            routeSearchListener.onWalkRouteFailed(errorCode, null);
                        }
                    }
                }
            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
            }
        });


        // from and to must be non-null; they are converted before routeType is checked.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(from.toLatLonPoint(), to.toLatLonPoint());
        // routeType 1 queries walking and 2 driving; any other value sends no query, so no
        // listener method is ever called.
        if (routeType == 1) {
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo);
            routeSearch.calculateWalkRouteAsyn(query);
        } else if (routeType == 2) {
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
            routeSearch.calculateDriveRouteAsyn(query);
        }
    }

    @Override
    public void showLocation(LatLng center) {
        // center must be non-null and the arrow size known. The first call adds the tip marker
        // with its info window; later calls only move it, and after clearMap the next call adds it
        // again.
        if (center != null && markerWidth > 0 && markerHeight > 0) {
            if (locationMarker != null) {
                updateMarkerPosition(center);
            } else {
                addLocationMarker(center);
            }
        }
    }

    @Override
    public void moveCamera(LatLng position, float zoom) {
        // Jumps without animation, unlike animateCamera; position must be non-null.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position.toAmapLatLng(), zoom));
    }

    @Override
    public void animateCameraWithCallback(LatLng center, float zoom, final AnimationCallback callback) {
        // onCancel fires when the animation is interrupted and onFinish when it completes; a null
        // callback is allowed and ignored.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(center.toAmapLatLng(), zoom), new AMap.CancelableCallback() {
            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    @Override
    public void setOnRouteSearchListener(RouteSearchListener listener) {
        // Only stored; used by the callbacks of pending or later searchRoute calls.
        this.routeSearchListener = listener;
    }

    @Override
    public void setOnZCLocationChangeListener(LocationChangeListener listener) {
        // Only stored; amapLocationListener reads it on each fix.
        this.locationChangeListener = listener;
    }

}
