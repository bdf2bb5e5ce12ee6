/*
 * Provides a FrameLayout map widget that hides which map SDK is in use. On construction it asks
 * MapViewFactory for an adapter matching the stored map type, places the adapter's view inside
 * itself and keeps the adapter's controller. Lifecycle calls such as onCreate, onResume and
 * onPause go to the adapter, and every map operation goes to the kept controller, so callers use
 * one API for either backend.
 */
package com.sankuai.meituan.zcmap.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.sankuai.meituan.zcmap.LatLng;
import com.sankuai.meituan.zcmap.map.adapter.MapController;
import com.sankuai.meituan.zcmap.map.adapter.MapMarker;
import com.sankuai.meituan.zcmap.map.adapter.MapView;
import com.sankuai.meituan.zcmap.map.listener.AnimationCallback;
import com.sankuai.meituan.zcmap.map.listener.CameraChangeListener;
import com.sankuai.meituan.zcmap.map.listener.LocationChangeListener;
import com.sankuai.meituan.zcmap.map.listener.MarkerClickListener;
import com.sankuai.meituan.zcmap.map.listener.RouteSearchListener;

import java.util.List;

public class ZCMapView extends FrameLayout implements MapController, MapView {

    /**
     * Backend-specific wrapper from MapViewFactory. It receives the lifecycle calls and supplies
     * the child view.
     */
    private MapView adapter;
    /**
     * Controller taken from the adapter once in init. Every map operation after construction goes
     * through this cached reference.
     */
    private MapController map;

    public ZCMapView(Context context) {
        this(context, null);
    }

    public ZCMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZCMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }


    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // All three constructors end here, so every instance gets its backend from the map type
        // saved at the moment the view is inflated or created.
        adapter = MapViewFactory.createAdapter(context, attrs, defStyleAttr);

        // Clears any existing children so that the adapter's view is the only child.
        removeAllViews();
        // Layout parameters come from this view's XML attributes when given (otherwise they match
        // the parent), so the inner map fills the space that the layout gives this view.
        LayoutParams layoutParams = attrs != null
                ? new LayoutParams(getContext(), attrs)
                : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(adapter.getMapViewAdapter(), layoutParams);
        // Cached once here, whereas getMap() below asks the adapter again on each call instead of
        // returning this field.
        map = adapter.getMap();
    }

    /**
     * Lifecycle methods only forward to the adapter. None of them touch the cached controller.
     */
    @Override
    public void onStart() {
        adapter.onStart();
    }

    @Override
    public void onStop() {
        adapter.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        adapter.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        adapter.onResume();
    }

    @Override
    public void saveState(Bundle outState) {
        adapter.saveState(outState);
    }

    public void onLocationTap(LatLng latLng) {}

    @Override
    public void onPause() {
        adapter.onPause();
    }

    @Override
    public void onDestroy() {
        adapter.onDestroy();
    }

    @Override
    public MapController getMap() {
        return adapter.getMap();
    }

    @Override
    public View getMapViewAdapter() {
        return adapter.getMapViewAdapter();
    }

    @Override
    public void startLocation() {
        // The map calls below all forward, unchanged, to the controller cached in init.
        map.startLocation();
    }

    @Override
    public void stopLocation() {
        map.stopLocation();
    }

    @Override
    public void clearMap() {
        map.clearMap();
    }

    @Override
    public boolean hasLocationMarker() {
        return map.hasLocationMarker();
    }

    @Override
    public void clearOverlays() {
        map.clearOverlays();
    }

    @Override
    public void setMyLocationEnabled(boolean enable) {
        map.setMyLocationEnabled(enable);
    }

    @Override
    public MapMarker addMarker(LatLng position, View view, float anchorU, float anchorV, Object data) {
        return map.addMarker(position, view, anchorU, anchorV, data);
    }

    @Override
    public void showLocation(LatLng latLng) {
        map.showLocation(latLng);
    }

    @Override
    public void addCircle(LatLng latLng, double radius) {
        map.addCircle(latLng, radius);
    }

    @Override
    public void moveCamera(LatLng latLng, float zoom) {
        map.moveCamera(latLng, zoom);
    }

    @Override
    public void animateCamera(LatLng latLng, float zoom) {
        map.animateCamera(latLng,zoom);
    }

    /**
     * Forwards the callback unchanged, so completion is reported by whichever backend controller
     * is in use.
     */
    @Override
    public void animateCameraWithCallback(LatLng latLng, float zoom, AnimationCallback callback) {
        map.animateCameraWithCallback(latLng,zoom,callback);
    }

    @Override
    public void addPolygon(List<LatLng> latLngs) {
        map.addPolygon(latLngs);
    }

    @Override
    public void zoomToBounds(List<LatLng> latLngs, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        map.zoomToBounds(latLngs, paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Listener setters hand the listener straight to the backend controller. This view keeps no
     * copy, so it holds nothing of its own to clear.
     */
    @Override
    public void setOnZCLocationChangeListener(LocationChangeListener zcLocationChangeListener) {
        map.setOnZCLocationChangeListener(zcLocationChangeListener);
    }

    @Override
    public void setOnRouteSearchListener(RouteSearchListener onRouteSearchListener) {
        map.setOnRouteSearchListener(onRouteSearchListener);
    }

    @Override
    public void setOnCameraChangeListener(CameraChangeListener onCameraChangeListener) {
        map.setOnCameraChangeListener(onCameraChangeListener);
    }

    @Override
    public void setOnMarkerClickListener(MarkerClickListener onMarkerClickListener,boolean showInfowindow) {
        // showInfowindow is handed through together with the listener; this view does not act on
        // it.
        map.setOnMarkerClickListener(onMarkerClickListener,showInfowindow);
    }

    @Override
    public void searchRoute(int route, LatLng start, LatLng end) {
        map.searchRoute(route,start,end);
    }
}
